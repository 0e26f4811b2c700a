/*
 * Toggles read_flag of one news entry. It queries the current value through the entry URI and
 * writes the opposite; a null or empty cursor leaves the row untouched.
 */
package com.quamelix.simplerssreader.provider.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;

class ChangeReadStateTask extends DataManageTask {

    private final long entryId;

    ChangeReadStateTask(long entryId) {
        this.entryId = entryId;
    }

    @Override
    protected void executeInBackground() {
        ContentResolver contentResolver = context.getContentResolver();
        Uri newsEntryUri = RssUriHelper.getNewsEntryUri(entryId);
        String[] projection = {RssContract.News.READ};
        Cursor cursor = contentResolver.query(newsEntryUri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int oldState = cursor.getInt(0);
                // The cursor is closed before the update on this branch and in the else branch
                // otherwise, so a non-null cursor is released on both paths.
                cursor.close();
                // 0 becomes 1; any other stored value becomes 0.
                int newState = (oldState == 0) ? 1 : 0;
                ContentValues values = new ContentValues();
                values.put(RssContract.News.READ, newState);
                contentResolver.update(newsEntryUri, values, null, null);
            } else {
                cursor.close();
            }
        }
    }
}
