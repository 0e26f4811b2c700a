/*
 * Moves a feed into another folder by writing the new group id into its parent_id column in a
 * single background update.
 */
package com.quamelix.simplerssreader.provider.util;

import android.content.ContentValues;

import com.quamelix.simplerssreader.provider.RssUriHelper;

class MoveFeedTask extends DataManageTask {
    private final long mFeedId;
    private final long mNewGroupId;

    MoveFeedTask(long feedId, long groupId) {
        this.mFeedId = feedId;
        this.mNewGroupId = groupId;
    }

    @Override
    protected void executeInBackground() {
        final ContentValues values = new ContentValues();
        values.put("parent_id", this.mNewGroupId);
        // No selection is passed, so the feed URI alone picks the row to change.
        context.getContentResolver().update(
                RssUriHelper.getFeedUri(this.mFeedId), values, null, null);
    }
}
