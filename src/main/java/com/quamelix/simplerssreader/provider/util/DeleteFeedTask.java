/*
 * Deletes one feed and the news stored under it in a single provider batch, then asks the cache
 * manager to delete what is no longer used.
 */
package com.quamelix.simplerssreader.provider.util;

import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.quamelix.simplerssreader.provider.RssContentProvider;
import com.quamelix.simplerssreader.provider.RssUriHelper;

import java.util.ArrayList;

class DeleteFeedTask extends DataManageTask {
    private final long feedId;

    DeleteFeedTask(long feedId) {
        this.feedId = feedId;
    }

    @Override
    protected void executeInBackground() {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newDelete(RssUriHelper.getFeedUri(this.feedId)).build());
        operations.add(ContentProviderOperation.newDelete(RssUriHelper.getNewsInFeedUri(this.feedId)).build());
        try {
            // The cache cleanup sits inside the try, so it runs only when applyBatch returns
            // without throwing.
            context.getContentResolver().applyBatch(RssContentProvider.AUTHORITY, operations);
            cacheManager.deleteUnused();
        } catch (RemoteException | OperationApplicationException e) {
            // A remote or operation failure is only printed, and the task then returns normally.
            e.printStackTrace();
        }
    }
}
