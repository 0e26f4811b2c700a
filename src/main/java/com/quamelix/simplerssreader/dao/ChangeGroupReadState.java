/*
 * Sets read_flag on every news entry in one folder, scoped only by the provider's folder URI with
 * no selection, on a worker thread.
 */
package com.quamelix.simplerssreader.dao;

import android.content.ContentValues;
import android.net.Uri;

import com.quamelix.simplerssreader.provider.RssContentProvider;
import com.quamelix.simplerssreader.util.Utility;

class ChangeGroupReadState extends DataManageTask {
    private boolean isRead;
    private long groupId;

    ChangeGroupReadState(boolean isRead, long groupId) {
        this.isRead = isRead;
        this.groupId = groupId;
    }

    @Override
    protected void executeInBackground() {
        ContentValues values = new ContentValues();
        values.put("read_flag", Utility.intFromBoolean(isRead));
        // The folder URI alone decides which rows change. The flag value comes from
        // Utility.intFromBoolean(isRead).
        Uri updateUri = RssContentProvider.getUriNewsInFolder(groupId);
        context.getContentResolver().update(updateUri, values, null, null);
    }
}
