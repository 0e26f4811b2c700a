/*
 * Rewrites stored article HTML so that its images point to copies in a local cache directory. run
 * checks preferences, connectivity and cache size once. fetchImages then walks the ids from
 * getArticlesIds, calling fetchArticleImages for each one and updating a progress notification.
 * fetchArticleImages reads one article row, passes its description and full text to
 * HtmlUtility.replaceImages and writes back only what changed. cancel may come from another
 * thread, and the loop checks for it between articles.
 */
package com.quamelix.simplerssreader.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.util.CacheManager;
import com.quamelix.simplerssreader.util.HtmlUtility;
import com.quamelix.simplerssreader.util.NetworkUtil;
import com.quamelix.simplerssreader.util.NotificationUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;
import com.quamelix.simplerssreader.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Class for fetching images from html pages.
 */
public class FetchImagesAction implements CancelableRunnable {

    private CacheManager cacheManager;
    private HtmlUtility htmlUtility;
    private NetworkUtil networkUtil;
    private NotificationUtil notificationUtil;
    private PrefsUtility prefsUtility;

    private ContentResolver contentResolver;
    /**
     * Volatile because cancel() is called from a thread other than the one running run(), and the
     * loop must see the change without locking.
     */
    private volatile boolean stoppedByUser;
    /**
     * Set at the start of each run and read by fetchArticleImages, so it is valid only after run
     * has begun.
     */
    private File directory;

    public FetchImagesAction(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
        App.getAppComponent().inject(this);
    }

    /**
     * Returns true only when images are enabled, a connection exists, the offline mode allows the
     * current network and the cache is below its limit. For example, wifi-only mode on mobile data
     * gives false, and a maxSize of 1000 with a directory size of 1000 also gives false, because
     * the test is strictly less than. The limit is checked once per run, so the cache can grow
     * past it while articles are processed.
     */
    private boolean canFetchStarted() {
        if (!prefsUtility.isImagesEnabled() || !networkUtil.hasConnection()) {
            return false;
        }
        String offlineSyncMode = prefsUtility.getOfflineState();
        if (offlineSyncMode.equals(PrefsUtility.Keys.OFFLINE_DISABLE)
                || (offlineSyncMode.equals(PrefsUtility.Keys.OFFLINE_WIFI_ONLY)
                && !networkUtil.isConnectedToWiFi())) {
            return false;
        }
        long maxSize = prefsUtility.getMaxCacheSize();
        long cacheSize = Utility.getDirectorySize(cacheManager.getImagesDirectory());
        // -1 means the cache size is unlimited
        return maxSize == -1L || cacheSize < maxSize;
    }

    private void fetchArticleImages(long articleId) {
        Uri newsUri = RssUriHelper.getNewsEntryUri(articleId);
        Cursor cursor = contentResolver.query(newsUri, RssContract.News.PROJECTION_ARTICLE_CONTENT,
                null, null, null);
        if (cursor == null) {
            return;
        }
        if (cursor.isClosed() || !cursor.moveToFirst()) {
            cursor.close();
            return;
        }
        String url = cursor.getString(cursor.getColumnIndex("url"));
        String html = cursor.getString(cursor.getColumnIndex("description"));
        String fulltext = cursor.getString(cursor.getColumnIndex("full_text"));
        cursor.close();
        String updatedHtml = htmlUtility.replaceImages(articleId, url, html, directory);
        // Stays null when there is no full text, which also keeps full_text out of the update
        // below.
        String updatedText = null;
        if (fulltext != null) {
            updatedText = htmlUtility.replaceImages(articleId, url, fulltext, directory);
            // When there is full text, the row is written if either body changed. A null
            // description counts as unchanged.
            if (fulltext.equals(updatedText)
                    && (html == null || html.equals(updatedHtml))) {
                return;
            }
        } else {
            // Without full text, a non-null description that came back identical means there is
            // nothing to store.
            if (html != null && html.equals(updatedHtml)) {
                return;
            }
        }
        ContentValues values = new ContentValues();
        // images_cached is set together with description whenever replaceImages returned a
        // non-null description, even if only the full text changed.
        if (updatedHtml != null) {
            values.put("description", updatedHtml);
            values.put("images_cached", 1);
        }
        if (updatedText != null) {
            values.put("full_text", updatedText);
        }
        // An empty ContentValues means both results were null, so no update is issued.
        if (values.size() > 0) {
            contentResolver.update(newsUri, values, null, null);
        }
    }

    /**
     * The notification starts at 0 of n. Cancellation is checked before each article, so an
     * article already in progress finishes first, and both exits remove the notification.
     */
    private void fetchImages() {
        List<Long> ids = getArticlesIds();
        notificationUtil.showLoadImagesProgressNotification(ids.size(), 0);
        for (int i = 0; i < ids.size(); i++) {
            if (stoppedByUser) {
                notificationUtil.cancelLoadImagesNotification();
                return;
            }
            fetchArticleImages(ids.get(i));
            notificationUtil.showLoadImagesProgressNotification(ids.size(), i + 1);
        }
        notificationUtil.cancelLoadImagesNotification();
    }

    /**
     * Collects all feed ids and closes that cursor before querying articles, so at most one cursor
     * is open at a time. Ids come grouped by feed in the order the feeds query returned them, and
     * a null cursor adds nothing.
     */
    private List<Long> getArticlesIds() {
        List<Long> ids = new ArrayList<>();
        List<Long> feeds = new ArrayList<>();
        Cursor cursor = contentResolver.query(RssUriHelper.URI_FEEDS, RssContract.PROJECTION_ID,
                RssContract.Feeds.SELECTION_OFFLINE, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                feeds.add(cursor.getLong(0));
            }
            cursor.close();
        }
        for (Long feedId : feeds) {
            Uri feedUri = RssUriHelper.getNewsInFeedUri(feedId);
            cursor = contentResolver.query(feedUri, RssContract.PROJECTION_ID,
                    RssContract.News.SELECTION_UNREAD_ARTICLES_WITHOUT_IMG, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                }
                cursor.close();
            }
        }
        return ids;
    }

    @Override
    public void cancel() {
        // Only sets the flag; fetchImages sees it before its next article.
        stoppedByUser = true;
    }

    @Override
    public void run() {
        directory = cacheManager.getImagesDirectory();
        if (!canFetchStarted() || directory == null) {
            return;
        }
        // Any cancel that arrived before this line is cleared, so only a cancel made during
        // fetchImages stops this run.
        stoppedByUser = false;
        fetchImages();
    }

    @Inject
    void setCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Inject
    void setHtmlUtility(HtmlUtility htmlUtility) {
        this.htmlUtility = htmlUtility;
    }

    @Inject
    void setNetworkUtil(NetworkUtil networkUtil) {
        this.networkUtil = networkUtil;
    }

    @Inject
    void setNotificationUtil(NotificationUtil notificationUtil) {
        this.notificationUtil = notificationUtil;
    }

    @Inject
    void setPrefsUtility(PrefsUtility prefsUtility) {
        this.prefsUtility = prefsUtility;
    }
}
