/*
 * Deletes the read news of one feed, or of all news when the id is -1, sparing important entries
 * when the keep-favorites preference is on, then cleans the unused cache.
 */
package com.quamelix.simplerssreader.provider.util;

import android.net.Uri;

import com.quamelix.simplerssreader.provider.RssUriHelper;

class DeleteReadEntriesInFeedTask extends DataManageTask {
    @Deprecated
    private static final String WHERE_READ = "read_flag=1";

    @Deprecated
    private static final int ALL_NEWS_ID = -1;

    private final long feedId;

    DeleteReadEntriesInFeedTask(long feedId) {
        this.feedId = feedId;
    }

    @Override
    protected void executeInBackground() {
        boolean keepFavorites = prefsUtility.shouldKeepFavorites();
        StringBuilder selection = new StringBuilder(WHERE_READ);
        // With the preference on, the selection becomes read_flag=1 AND important_flag=0, so
        // important read entries survive.
        if (keepFavorites) {
            selection.append(" AND ");
            selection.append("important_flag");
            selection.append("=0");
        }
        // An id of -1 picks the whole news URI instead of a single feed's news.
        Uri toDelete = (this.feedId == ALL_NEWS_ID) ?
                RssUriHelper.URI_NEWS :
                RssUriHelper.getNewsInFeedUri(this.feedId);
        context.getContentResolver().delete(toDelete, selection.toString(), null);
        cacheManager.deleteUnused();
    }
}
