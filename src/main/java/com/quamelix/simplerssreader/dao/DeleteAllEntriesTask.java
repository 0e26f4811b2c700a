/*
 * Deletes news entries for one feed, or for all news, optionally sparing favorites, then calls
 * CacheManager.deleteUnused.
 */
package com.quamelix.simplerssreader.dao;

import android.net.Uri;

import com.quamelix.simplerssreader.provider.RssContentProvider;
import com.quamelix.simplerssreader.util.CacheManager;
import com.quamelix.simplerssreader.util.PrefsUtility;

class DeleteAllEntriesTask extends DataManageTask {

    private static final int ALL_NEWS_ID = -1;
    private long feedId;

    public DeleteAllEntriesTask(long feedId) {
        this.feedId = feedId;
    }

    @Override
    protected void executeInBackground() {
        // With the keep-favorites preference on, only rows with important_flag 0 are deleted. With
        // it off, the selection is empty and every row in scope is removed.
        boolean keepStarred = PrefsUtility.shouldKeepFavorites();

        StringBuilder selection = new StringBuilder();
        if (keepStarred)
            selection.append("important_flag").append("=0");

        Uri removeUri = RssContentProvider.URI_NEWS;
        // -1 means all news and keeps the plain news URI; any other id limits the delete to that
        // feed.
        if (feedId != ALL_NEWS_ID) {
            removeUri = RssContentProvider.getUriNewsInFeed(feedId);
        }
        context.getContentResolver().delete(removeUri, selection.toString(), null);

        CacheManager.deleteUnused(context);
    }
}
