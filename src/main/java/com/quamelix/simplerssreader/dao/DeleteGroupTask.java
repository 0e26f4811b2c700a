/*
 * Deletes one folder row through its id URI on a worker thread, then calls
 * CacheManager.deleteUnused.
 */
package com.quamelix.simplerssreader.dao;

import android.net.Uri;

import com.quamelix.simplerssreader.MainApplication;
import com.quamelix.simplerssreader.provider.RssContentProvider;
import com.quamelix.simplerssreader.util.CacheManager;

class DeleteGroupTask extends DataManageTask {
    private long groupId;

    DeleteGroupTask(long groupId) {
        this.groupId = groupId;
    }

    @Override
    protected void executeInBackground() {
        Uri groupUri = Uri.withAppendedPath(RssContentProvider.URI_FOLDERS, String.valueOf(groupId));
        context.getContentResolver().delete(groupUri, null, null);
        // MainApplication.getAppContext() is the same source the base class uses for context, so
        // both calls act on one application context.
        CacheManager.deleteUnused(MainApplication.getAppContext());
    }
}
