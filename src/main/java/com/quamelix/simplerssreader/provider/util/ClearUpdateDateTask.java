/*
 * Resets a feed's last_update_date and newest_entry_date to 0 on a worker thread, through that
 * feed's single-row URI.
 */
package com.quamelix.simplerssreader.provider.util;

import android.content.ContentValues;

import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;

class ClearUpdateDateTask extends DataManageTask {
    private final long feedId;

    ClearUpdateDateTask(long feedId) {
        this.feedId = feedId;
    }

    @Override
    protected void executeInBackground() {
        ContentValues values = new ContentValues();
        values.put(RssContract.Feeds.LAST_UPDATE, 0);
        values.put(RssContract.Feeds.NEWEST_ENTRY_DATE, 0);
        // Both columns change in one update call; feedId 7 addresses .../feeds/7.
        context.getContentResolver().update(RssUriHelper.getFeedUri(feedId), values, null, null);
    }
}
