/*
 * Single entry point that turns each storage request into a task object and hands it to one shared
 * thread pool. Each public method builds its task on the caller's thread, so that thread's Looper
 * receives the task's callback. The method returns without waiting for the work. Tasks run
 * concurrently on pool threads, so two requests touching the same row can finish in either order.
 */
package com.quamelix.simplerssreader.dao;

import com.quamelix.simplerssreader.model.FeedUpdateParams;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DataStorageManager {

    /**
     * The holder class is initialised only on the first getInstance call, and class initialisation
     * guarantees the instance is built exactly once.
     */
    private static class SingletonHolder {
        private static final DataStorageManager INSTANCE = new DataStorageManager();
    }

    private static final int CORE_POOL_SIZE = 3;
    private static final int MAXIMUM_POOL_SIZE = 4;
    private ThreadPoolExecutor executorService;

    private DataStorageManager() {
        super();
        // The queue has no capacity limit, so once the three core threads are busy, new tasks wait
        // in it.
        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        // Threads above the core count end after 10 idle seconds.
        executorService = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                10, TimeUnit.SECONDS,
                queue, new ThreadPoolExecutor.DiscardPolicy());
        // Rejected tasks run on their own thread instead of being dropped
        executorService.setRejectedExecutionHandler((runnable, executor) -> {
            new Thread(runnable).start();
        });
    }

    public static DataStorageManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Only reached through markReadState, for real folder ids.
     */
    private void markGroupReadState(boolean isRead, long groupId) {
        executorService.execute(new ChangeGroupReadState(isRead, groupId));
    }

    public void addNewFeed(String url, long groupId, boolean isOffline, boolean isWifi, boolean
            isFullView) {
        // AddFeedTask treats groupId -1 as no group and then looks up a folder itself.
        FeedUpdateParams params =
                new FeedUpdateParams(-1, groupId, url, false, isOffline, isWifi, isFullView);
        executorService.execute(new AddFeedTask(params));
    }

    public void addNewGroup(String groupTitle) {
        executorService.execute(new AddGroupTask(groupTitle));
    }

    public void changeFavoriteState(long entryId) {
        executorService.execute(new ChangeFavoriteStateTask(entryId));
    }

    public void changeReadState(long entryId) {
        executorService.execute(new ChangeReadStateTask(entryId));
    }

    public void clearUpdateDate(long feedId) {
        executorService.execute(new ClearUpdateDateTask(feedId));
    }

    public void deleteAll() {
        executorService.execute(new DeleteAllTask());
    }

    public void deleteAllNews(long feedId) {
        executorService.execute(new DeleteAllEntriesTask(feedId));
    }

    public void deleteFeed(long feedId) {
        executorService.execute(new DeleteFeedTask(feedId));
    }

    public void deleteGroup(long groupId) {
        executorService.execute(new DeleteGroupTask(groupId));
    }

    /**
     * The ids are passed as varargs, so calling this with no ids gives a task that deletes
     * nothing.
     */
    public void deleteNews(long... entryIds) {
        executorService.execute(new DeleteEntriesTask(entryIds));
    }

    public void deleteReadNews(long feedId) {
        executorService.execute(new DeleteReadEntriesInFeedTask(feedId));
    }

    public void deleteReadNewsInGroup(long groupId) {
        executorService.execute(new DeleteReadEntriesInGroupTask(groupId));
    }

    /**
     * Inside ChangeFeedReadStateTask, feedId -1 selects all news and -2 selects favorites.
     */
    public void markFeedReadState(boolean isRead, long feedId) {
        executorService.execute(new ChangeFeedReadStateTask(isRead, feedId));
    }

    public void markReadState(boolean isRead, long id, boolean isFolder) {
        // A folder id of -1 falls through to the feed path, where -1 means all news. For example,
        // (true, 7, true) marks folder 7 read, while (true, -1, true) marks every unread entry
        // read.
        if (isFolder && id != -1)
            markGroupReadState(isRead, id);
        else
            markFeedReadState(isRead, id);
    }

    public void moveFeed(long feedId, long changedGroupId) {
        executorService.execute(new MoveFeedTask(feedId, changedGroupId));
    }

    public void renameGroup(long groupId, String newName) {
        executorService.execute(new RenameGroupTask(groupId, newName));
    }

    public void setFavoriteState(boolean isImportant, long... ids) {
        executorService.execute(new SetFavoriteStateTask(isImportant, ids));
    }

    public void setReadState(long entryId, boolean newState) {
        executorService.execute(new SetReadEntryStateTask(entryId, newState));
    }
}
