/*
 * Toggles important_flag for one news entry on a worker thread. It reads the current value and
 * writes back the opposite.
 */
package com.quamelix.simplerssreader.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.quamelix.simplerssreader.provider.RssContentProvider;

class ChangeFavoriteStateTask extends DataManageTask {

    private static final String[] PROJECTION_IMPORTANT = {
            "important_flag"};

    private long entryId;

    public ChangeFavoriteStateTask(long entryId) {
        super();
        this.entryId = entryId;
    }

    @Override
    protected void executeInBackground() {
        ContentResolver resolver = context.getContentResolver();

        // Appending the entry id to the news URI scopes both the query and the update to that
        // single row.
        Uri newsUri = Uri.withAppendedPath(RssContentProvider.URI_NEWS, String.valueOf(entryId));
        Cursor c = resolver.query(newsUri, PROJECTION_IMPORTANT, null, null, null);

        if (c == null)
            return;

        // If the provider returns no cursor, or the cursor has no row, the flag is left unchanged.
        if (c.moveToFirst()) {
            int isImportant = c.getInt(0);
            // A stored 0 becomes 1 and any other value becomes 0; for example, 1 is written as 0.
            isImportant = isImportant == 0 ? 1 : 0;
            ContentValues values = new ContentValues();
            values.put("important_flag", isImportant);
            resolver.update(newsUri, values, null, null);
        }
        c.close();
    }
}
