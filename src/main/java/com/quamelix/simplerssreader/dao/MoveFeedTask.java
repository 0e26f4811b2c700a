/*
 * Reparents one feed in the background by writing the target group id into the feed's parent_id
 * column through the content resolver, with the feed id appended to the feeds URI to address the
 * row.
 */
package com.quamelix.simplerssreader.dao;

import android.content.ContentValues;
import android.net.Uri;

import com.quamelix.simplerssreader.provider.DBMetadata.Feeds;
import com.quamelix.simplerssreader.provider.RssContentProvider;

/**
 * Move feed to folder task.
 * 
 */
class MoveFeedTask extends DataManageTask {
	private long feedId, newGroupId;

	public MoveFeedTask(long feedId, long newGroupId) {
		this.feedId = feedId;
		this.newGroupId = newGroupId;
	}

	@Override
	protected void executeInBackground() {
		ContentValues values = new ContentValues();
		values.put(Feeds.PARENT_ID, newGroupId);

		Uri uri = Uri.withAppendedPath(RssContentProvider.URI_FEEDS,
				String.valueOf(feedId));
		context.getContentResolver().update(uri, values, null, null);
	}
}
