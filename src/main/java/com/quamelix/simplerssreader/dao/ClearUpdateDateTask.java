/*
 * Resets a feed's last_update_date and newest_entry_date to 0 through that feed's id URI, on a
 * worker thread.
 */
package com.quamelix.simplerssreader.dao;

import android.content.ContentValues;
import android.net.Uri;

import com.quamelix.simplerssreader.provider.RssContentProvider;

class ClearUpdateDateTask extends DataManageTask {
    private long feedId;

    ClearUpdateDateTask(long feedId) {
        this.feedId = feedId;
    }

    @Override
    protected void executeInBackground() {
        ContentValues values = new ContentValues();
        values.put("last_update_date", 0);
        values.put("newest_entry_date", 0);
        // Appending the feed id means only that feed's row is updated; both dates go to 0
        // together.
        Uri feedUri = Uri.withAppendedPath(RssContentProvider.URI_FEEDS, String.valueOf(feedId));
        context.getContentResolver().update(feedUri, values, null, null);
    }
}
