/*
 * Flips the important flag of one news entry. It reads the current value through the entry URI and
 * writes back the opposite, and does nothing when the cursor is null or empty.
 */
package com.quamelix.simplerssreader.provider.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;

class ChangeFavoriteStateTask extends DataManageTask {
    private static final String[] PROJECTION_IMPORTANT = {RssContract.News.IMPORTANT};

    private final long entryId;

    ChangeFavoriteStateTask(long entryId) {
        this.entryId = entryId;
    }

    @Override
    protected void executeInBackground() {
        ContentResolver contentResolver = context.getContentResolver();
        Uri newsEntryUri = RssUriHelper.getNewsEntryUri(entryId);
        Cursor cursor = contentResolver.query(newsEntryUri, PROJECTION_IMPORTANT, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // True when the entry is currently not important. A stored 0 becomes 1, and any
                // non-zero value becomes 0.
                boolean isFavorite = cursor.getInt(0) == 0;
                ContentValues values = new ContentValues();
                values.put(RssContract.News.IMPORTANT, (isFavorite) ? 1 : 0);
                contentResolver.update(newsEntryUri, values, null, null);
            }
            cursor.close();
        }
    }
}
