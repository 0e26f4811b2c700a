/*
 * Sets read_flag to 0 or 1, with no selection, for the news reached through one folder's news URI,
 * on a worker thread.
 */
package com.quamelix.simplerssreader.provider.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.util.Utility;

class ChangeGroupReadState extends DataManageTask {
    private final boolean isRead;
    private final long groupId;

    ChangeGroupReadState(boolean isRead, long groupId) {
        this.isRead = isRead;
        this.groupId = groupId;
    }

    @Override
    protected void executeInBackground() {
        ContentValues values = new ContentValues();
        values.put(RssContract.News.READ, Utility.intFromBoolean(isRead));

        // groupId 5 addresses .../folders/5/news. DataStorageManager queues this task only for ids
        // other than -1, because it sends -1 to the feed task.
        Uri uri = RssUriHelper.getNewsInFolderUri(groupId);
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.update(uri, values, null, null);
    }
}
