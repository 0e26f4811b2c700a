/*
 * Runnable that clears old news rows. Each instance injects itself in its constructor, so the
 * setters below have run before run() is called.
 */
package com.quamelix.simplerssreader.util;

import android.content.Context;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;

import javax.inject.Inject;

/**
 * Deletes read and unread entries published longer ago than the clear intervals of the settings
 * (milliseconds, -1 = never), keeping favourites if the settings say so, then prunes the image
 * cache.
 */
public class ClearOldTask implements Runnable {
    private CacheManager cacheManager;
    private Context context;
    private PrefsUtility prefsUtility;

    public ClearOldTask() {
        App.getAppComponent().inject(this);
    }

    @Override
    public void run() {
        // A single timestamp for both passes measures the read and unread cutoffs from the same
        // instant.
        long now = System.currentTimeMillis();
        deleteOlderThan(true, prefsUtility.getClearReadInterval(), now);
        deleteOlderThan(false, prefsUtility.getClearUnreadInterval(), now);
        // Pruning runs after both deletions, so the image directories of rows removed in this pass
        // are dropped in the same run.
        cacheManager.deleteUnused();
    }

    private void deleteOlderThan(boolean read, long interval, long now) {
        // A negative interval skips this pass; zero deletes every matching row with a pubDate
        // before now.
        if (interval < 0) {
            return;
        }
        String selection = RssContract.News.READ + "=? AND " + RssContract.News.PUB_DATE + "<?";
        if (prefsUtility.shouldKeepFavorites()) {
            selection += " AND " + RssContract.News.IMPORTANT + "=0";
        }
        // With a one-day interval of 86400000 and now = 1000000000, rows whose pubDate is below
        // 913600000 are deleted; read maps to the argument "1" and unread to "0".
        context.getContentResolver().delete(RssUriHelper.URI_NEWS, selection,
                new String[]{read ? "1" : "0", String.valueOf(now - interval)});
    }

    @Inject
    void setCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Inject
    void setContext(Context context) {
        this.context = context;
    }

    @Inject
    void setPrefsUtility(PrefsUtility prefsUtility) {
        this.prefsUtility = prefsUtility;
    }
}
