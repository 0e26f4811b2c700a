/*
 * Marks one news entry read or unread in the background by writing read_flag to its entry URI with
 * no selection.
 */
package com.quamelix.simplerssreader.provider.util;

import android.content.ContentValues;

import com.quamelix.simplerssreader.provider.RssUriHelper;

class SetReadEntryStateTask extends DataManageTask {
    private final long entryId;
    private final boolean isRead;

    SetReadEntryStateTask(long entryId, boolean isRead) {
        this.entryId = entryId;
        this.isRead = isRead;
    }

    @Override
    protected void executeInBackground() {
        final ContentValues values = new ContentValues();
        // True is stored as 1 and false as 0.
        values.put("read_flag", this.isRead ? 1 : 0);
        context.getContentResolver().update(
                RssUriHelper.getNewsEntryUri(this.entryId), values, null, null
        );
    }
}
