/*
 * Deletes read news entries for one feed, or across all news, optionally sparing favorites, then
 * calls CacheManager.deleteUnused.
 */
package com.quamelix.simplerssreader.dao;

import android.net.Uri;

import com.quamelix.simplerssreader.provider.RssContentProvider;
import com.quamelix.simplerssreader.util.CacheManager;
import com.quamelix.simplerssreader.util.PrefsUtility;

class DeleteReadEntriesInFeedTask extends DataManageTask {

    private static final int ALL_NEWS_ID = -1;
    private static final String WHERE_READ = "read_flag=1";
    private long feedId;

    DeleteReadEntriesInFeedTask(long feedId) {
        this.feedId = feedId;
    }

    @Override
    protected void executeInBackground() {
        boolean keepStarred = PrefsUtility.shouldKeepFavorites();

        // The selection starts as read_flag=1. With keep-favorites on it becomes read_flag=1 AND
        // important_flag=0, so read favorites survive.
        StringBuilder selection = new StringBuilder(WHERE_READ);
        if (keepStarred) {
            selection.append(" AND ")
                    .append("important_flag")
                    .append("=0");
        }

        // -1 targets all news through the plain URI; any other id targets that feed's entries.
        Uri removeUri = feedId == ALL_NEWS_ID ?
                RssContentProvider.URI_NEWS :
                RssContentProvider.getUriNewsInFeed(feedId);

        context.getContentResolver().
                delete(removeUri, selection.toString(), null);
        CacheManager.deleteUnused(context);
    }
}
