/*
 * Front end for storage changes. Each public method wraps its arguments in a DataManageTask
 * subclass, hands it to a shared thread pool and returns at once without a result. The tasks then
 * work with the content provider on pool threads, and any UI feedback comes back through the
 * task's callback. markReadState chooses between the folder and feed tasks; every other method
 * maps to one task class.
 */
package com.quamelix.simplerssreader.provider.util;

import com.quamelix.simplerssreader.model.FeedUpdateParams;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DataStorageManager {
    private static final int CORE_POOL_SIZE = 3;
    private static final int MAXIMUM_POOL_SIZE = 4;

    /**
     * Shared by every submit method. With up to three core threads, tasks submitted one after
     * another may run at the same time, so callers cannot rely on the order in which they finish.
     */
    private final ThreadPoolExecutor executor;

    public DataStorageManager() {
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        // Idle threads beyond the core three are released after 10 seconds. The DiscardPolicy
        // passed here is replaced by the handler set just below.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 10,
                TimeUnit.SECONDS, workQueue, new ThreadPoolExecutor.DiscardPolicy());
        // Rejected tasks are run on a separate thread instead of being dropped
        executor.setRejectedExecutionHandler(RejectedTaskHandler.INSTANCE);
    }

    /**
     * Starts a new thread for runnable outside the pool and returns without waiting.
     */
    static void startThread(Runnable runnable, ThreadPoolExecutor executor) {
        Thread thread = new Thread(runnable);
        thread.start();
    }

    private void markGroupReadState(boolean newState, long id) {
        executor.execute(new ChangeGroupReadState(newState, id));
    }

    public void addNewFeed(String feedUrl, long groupId, boolean isOffline,
                           boolean isFullShown, boolean isWiFiOnly) {
        // groupId may be -1, and AddFeedTask then looks up a folder itself.
        FeedUpdateParams params = new FeedUpdateParams(-1, groupId, feedUrl, false,
                isOffline, isFullShown, isWiFiOnly);
        executor.execute(new AddFeedTask(params));
    }

    public void addNewGroup(String title) {
        executor.execute(new AddGroupTask(title));
    }

    public void changeFavoriteState(long entryId) {
        executor.execute(new ChangeFavoriteStateTask(entryId));
    }

    public void changeReadState(long entryId) {
        executor.execute(new ChangeReadStateTask(entryId));
    }

    public void clearUpdateDate(long feedId) {
        executor.execute(new ClearUpdateDateTask(feedId));
    }

    public void deleteAll() {
        executor.execute(new DeleteAllTask());
    }

    public void deleteAllNews(long feedId) {
        executor.execute(new DeleteAllEntriesTask(feedId));
    }

    public void deleteFeed(long feedId) {
        executor.execute(new DeleteFeedTask(feedId));
    }

    public void deleteGroup(long groupId) {
        executor.execute(new DeleteGroupTask(groupId));
    }

    /**
     * Varargs, so one call can carry several entry ids into a single task.
     */
    public void deleteNews(long... entriesId) {
        executor.execute(new DeleteEntriesTask(entriesId));
    }

    public void deleteReadNews(long feedId) {
        executor.execute(new DeleteReadEntriesInFeedTask(feedId));
    }

    public void deleteReadNewsInGroup(long groupId) {
        executor.execute(new DeleteReadEntriesInGroupTask(groupId));
    }

    public void markAsReadAbove(long entryId) {
        executor.execute(new MarkAsReadAboveTask(entryId));
    }

    public void markFeedReadState(boolean newState, long feedId) {
        executor.execute(new ChangeFeedReadStateTask(newState, feedId));
    }

    public void markReadState(boolean newState, long id, boolean isGroup) {
        // A folder id goes to the folder task. An id of -1, or any non-folder id, goes to the feed
        // task, where -1 means all news and -2 means favorites. For example, isGroup true with id
        // -1 marks every news entry.
        if (isGroup && id != -1) {
            markGroupReadState(newState, id);
        } else {
            markFeedReadState(newState, id);
        }
    }

    public void moveFeed(long feedId, long groupId) {
        executor.execute(new MoveFeedTask(feedId, groupId));
    }

    public void renameGroup(long id, String title) {
        executor.execute(new RenameGroupTask(id, title));
    }

    public void setFavoriteState(boolean state, long... entriesId) {
        executor.execute(new SetFavoriteStateTask(state, entriesId));
    }

    public void setReadState(long entryId, boolean isRead) {
        executor.execute(new SetReadEntryStateTask(entryId, isRead));
    }
}
