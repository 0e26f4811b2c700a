/*
 * Flips read_flag for one news entry. It queries the row by id, inverts the value and updates the
 * same row.
 */
package com.quamelix.simplerssreader.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.quamelix.simplerssreader.provider.RssContentProvider;

class ChangeReadStateTask extends DataManageTask {

    private long entryId;
    private static final String[] PROJECTION_READ = {"read_flag"};

    public ChangeReadStateTask(long entryId) {
        this.entryId = entryId;
    }

    @Override
    protected void executeInBackground() {
        ContentResolver resolver = context.getContentResolver();
        Uri newsUri = Uri.withAppendedPath(RssContentProvider.URI_NEWS, String.valueOf(entryId));
        // The projection holds only read_flag, so column 0 below is that flag.
        Cursor c = resolver.query(newsUri, PROJECTION_READ, null, null, null);

        // When there is no cursor or no row, the entry stays as it is.
        if (c == null)
            return;

        if (c.moveToFirst()) {
            int read = c.getInt(0);
            // A 0 becomes 1 and anything else becomes 0; for example, an unread 0 is written as
            // read 1.
            read = read == 0 ? 1 : 0;
            ContentValues values = new ContentValues();
            values.put("read_flag", read);
            resolver.update(newsUri, values, null, null);
        }
        c.close();
    }
}
