/*
 * Deletes one feed row through its id URI, then calls CacheManager.deleteUnused once the delete
 * has returned.
 */
package com.quamelix.simplerssreader.dao;

import android.net.Uri;

import com.quamelix.simplerssreader.provider.RssContentProvider;
import com.quamelix.simplerssreader.util.CacheManager;

class DeleteFeedTask extends DataManageTask {
    private long feedId;

    DeleteFeedTask(long feedId) {
        this.feedId = feedId;
    }

    @Override
    protected void executeInBackground() {
        Uri feedUri = Uri.withAppendedPath(RssContentProvider.URI_FEEDS, String.valueOf(feedId));
        context.getContentResolver().delete(feedUri, null, null);
        CacheManager.deleteUnused(context);
    }
}
