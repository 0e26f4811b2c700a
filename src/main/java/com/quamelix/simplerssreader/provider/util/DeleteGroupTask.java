package com.quamelix.simplerssreader.provider.util;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.quamelix.simplerssreader.provider.RssContentProvider;
import com.quamelix.simplerssreader.provider.RssUriHelper;

import java.util.ArrayList;

class DeleteGroupTask extends DataManageTask {
    private final long groupId;

    DeleteGroupTask(long groupId) {
        this.groupId = groupId;
    }

    @Override
    protected void executeInBackground() {
        // The folder is deleted only when its resolved_flag column reads exactly 1.
        final Uri folderUri = RssUriHelper.getFolderUri(this.groupId);
        final Cursor cursor = context.getContentResolver().query(
                folderUri, new String[]{"resolved_flag"}, null, null, null
        );
        // A null cursor, an empty result or any other flag value leaves canDelete false, and the
        // task then does nothing.
        boolean canDelete = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                canDelete = (cursor.getInt(0) == 1);
            }
            cursor.close();
        }
        if (canDelete) {
            final ContentResolver cr = context.getContentResolver();
            final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            // Deletes the news in the folder (found through its feeds, so first), the folder row
            // and the feeds in the folder in one batch.
            operations.add(ContentProviderOperation.newDelete(RssUriHelper.getNewsInFolderUri(this.groupId)).build());
            operations.add(ContentProviderOperation.newDelete(folderUri).build());
            operations.add(ContentProviderOperation.newDelete(RssUriHelper.getFeedsInFolderUri(this.groupId)).build());
            try {
                cr.applyBatch(RssContentProvider.AUTHORITY, operations);
            } catch (RemoteException | OperationApplicationException e) {
                e.printStackTrace();
            }
            // This sits outside the try, so the cache cleanup runs even when the batch fails.
            cacheManager.deleteUnused();
        }
    }
}
