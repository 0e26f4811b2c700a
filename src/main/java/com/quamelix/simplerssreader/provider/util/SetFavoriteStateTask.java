/*
 * Sets or clears the important flag on one or more news entries, with one update for each id.
 */
package com.quamelix.simplerssreader.provider.util;

import android.content.ContentValues;

import com.quamelix.simplerssreader.provider.RssUriHelper;

class SetFavoriteStateTask extends DataManageTask {
    private final int newState;
    private final long[] mEntriesIds;

    SetFavoriteStateTask(boolean state, long... ids) {
        // The boolean is stored as 1 or 0 for the integer flag column.
        this.newState = state ? 1 : 0;
        this.mEntriesIds = ids;
    }

    @Override
    protected void executeInBackground() {
        final ContentValues values = new ContentValues();
        values.put("important_flag", this.newState);
        // The same ContentValues is reused for every id, and an empty id list makes no update.
        for (long id : this.mEntriesIds) {
            context.getContentResolver().update(
                    RssUriHelper.getNewsEntryUri(id), values, null, null
            );
        }
    }
}
