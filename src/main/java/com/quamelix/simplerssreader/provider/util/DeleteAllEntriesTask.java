/*
 * Deletes the news of one feed, or of every feed when the id is -1, then asks the cache manager to
 * drop anything no longer used.
 */
package com.quamelix.simplerssreader.provider.util;

import android.net.Uri;

import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;

class DeleteAllEntriesTask extends DataManageTask {
    private static final int ALL_NEWS_ID = -1;

    private final long feedId;

    DeleteAllEntriesTask(long feedId) {
        this.feedId = feedId;
    }

    @Override
    protected void executeInBackground() {
        boolean keepFavorites = prefsUtility.shouldKeepFavorites();
        StringBuilder selection = new StringBuilder();

        // When keep-favorites is on, only rows with important_flag 0 are matched, so favorites are
        // not deleted.
        if (keepFavorites) {
            selection.append(RssContract.News.IMPORTANT).append("=0");
        }

        Uri uri = (feedId == ALL_NEWS_ID) ? RssUriHelper.URI_NEWS : RssUriHelper.getNewsInFeedUri(feedId);
        context.getContentResolver().delete(uri, selection.toString(), null);
        cacheManager.deleteUnused();
    }
}
