/*
 * Downloads the full text of stored news entries that lack it, writes each result to the content
 * provider and reports progress in a notification, then queues an image fetch. execute builds a
 * SQL selection from the fetch mode and feed ids, then calls fetchArticles either once or once per
 * feed. fetchArticles walks a cursor and calls extractArticle for each row. Dependencies are
 * injected from the constructor, and stop may be called from another thread to end the loop after
 * the current row.
 */
package com.quamelix.simplerssreader.model;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.android.gms.common.util.CollectionUtils;
import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.util.NotificationUtil;
import com.quamelix.simplerssreader.util.extractor.ArticleLoader;

import java.util.List;

import javax.inject.Inject;

public class ArticlesExtractAction implements LongRunningAction {
    /**
     * The modes select all rows, rows with read_flag=0, or rows with important_flag=1.
     */
    public static final int FETCH_ALL = 0;
    public static final int FETCH_UNREAD = 1;
    public static final int FETCH_FAVORITES = 2;
    private static final String NOTIFICATION_CONTENT_TITLE_FMT = "%s %d/%d";

    @Deprecated
    private static final String[] COLUMNS = {"_id", "url", "title"};

    private final ArticleLoader articleLoader;
    private final List<Long> feedIds;
    private final int fetchMode;
    private Context context;
    private FetchImagesScheduler fetchImagesScheduler;
    private NotificationUtil notificationUtil;
    /**
     * Volatile so that a stop call from another thread is seen by the loop in fetchArticles.
     */
    private volatile boolean stoppedByUser;

    public ArticlesExtractAction(List<Long> feedIds, int fetchMode) {
        this.feedIds = feedIds;
        this.fetchMode = fetchMode;
        // Injection runs in the constructor, so context, scheduler and notification helper are set
        // before any method can use them.
        App.getAppComponent().inject(this);
        articleLoader = new ArticleLoader();
    }

    /**
     * Returns true only when the loader produced text; that text is written to the entry's
     * full_text column, and the news URI is notified of the change.
     */
    private boolean extractArticle(long idNews, String url, String title) {
        String fullText = articleLoader.loadArticleSync(idNews, url, title);
        if (fullText != null) {
            ContentValues values = new ContentValues();
            values.put("full_text", fullText);
            ContentResolver resolver = context.getContentResolver();
            resolver.update(RssUriHelper.getNewsEntryUri(idNews), values, null, null);
            resolver.notifyChange(RssUriHelper.URI_NEWS, null);
            return true;
        }
        return false;
    }

    @SuppressLint("DefaultLocale")
    private void fetchArticles(String where) {
        Cursor c = context.getContentResolver()
                .query(RssUriHelper.URI_NEWS,
                        COLUMNS,
                        where,
                        null,
                        null);
        // A null cursor ends the run without showing any notification.
        if (c == null) {
            return;
        }
        int max = c.getCount();
        String okStr = context.getString(R.string.downloaded);
        String errStr = context.getString(R.string.download_err);
        String contentTitle = context.getString(R.string.download_sum);
        // With 12 matching rows this gives the downloaded label followed by 0/12.
        String contentText = String.format(NOTIFICATION_CONTENT_TITLE_FMT, okStr, 0, max);
        notificationUtil.showExtractArticlesNotification(contentText, contentTitle, max, 0);
        int idColumn = c.getColumnIndex("_id");
        int urlColumn = c.getColumnIndex("url");
        int titleColumn = c.getColumnIndex("title");
        String prefix;
        // The stop flag is checked before each row, so a row already in progress still finishes
        // and the final notification is still shown.
        while (c.moveToNext() && !stoppedByUser) {
            // Progress counts rows visited, whether they succeeded or not; the prefix shows
            // whether this row succeeded.
            int progress = c.getPosition() + 1;
            if (extractArticle(c.getLong(idColumn), c.getString(urlColumn), c.getString(titleColumn))) {
                prefix = okStr;
            } else {
                prefix = errStr;
            }
            contentText = String.format(NOTIFICATION_CONTENT_TITLE_FMT, prefix, progress, max);
            notificationUtil.showExtractArticlesNotification(contentText, contentTitle, max, progress);
        }
        c.close();
        contentText = context.getString(R.string.downloading_finished);
        contentTitle = context.getString(R.string.finished);
        // The finished notification is posted and then cancelled right after.
        notificationUtil.showExtractArticlesNotification(contentText, contentTitle, 0, 0);
        notificationUtil.cancelExtractArticlesNotification();
    }

    @Override
    public void execute() {
        // A null or empty list does nothing and schedules no image fetch.
        if (CollectionUtils.isEmpty(feedIds)) {
            return;
        }
        StringBuilder where = new StringBuilder();
        // FETCH_ALL adds no condition here, so only the missing full text filter below applies.
        if (fetchMode == FETCH_UNREAD) {
            where.append("read_flag");
            where.append("=0");
        } else if (fetchMode == FETCH_FAVORITES) {
            where.append("important_flag");
            where.append("=1");
        }
        // When the first id is -1 or -2, one query runs with no feed filter and any further ids
        // are not used.
        long feedId = feedIds.get(0);
        if (feedId == -1L || feedId == -2L) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append("full_text").append(" IS NULL");
            fetchArticles(where.toString());
        } else {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append("full_text").append(" IS NULL");
            // Otherwise each feed gets its own query and notification run; for example,
            // FETCH_UNREAD with feed 7 gives read_flag=0 AND full_text IS NULL AND feed_id=7.
            for (long id : feedIds) {
                fetchArticles(where + " AND feed_id=" + id);
            }
        }
        // Image fetching is scheduled even after a stop or when no rows matched.
        fetchImagesScheduler.startNewTask(new FetchImagesAction(context.getContentResolver()));
    }

    @Inject
    void setContext(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unused")
    @Inject
    public void setFetchImagesScheduler(FetchImagesScheduler fetchImagesScheduler) {
        this.fetchImagesScheduler = fetchImagesScheduler;
    }

    @Inject
    void setNotificationUtil(NotificationUtil notificationUtil) {
        this.notificationUtil = notificationUtil;
    }

    /**
     * Only sets the flag; the running loop ends after its current article.
     */
    public void stop() {
        this.stoppedByUser = true;
    }
}
