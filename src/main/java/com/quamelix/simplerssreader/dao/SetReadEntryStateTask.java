/*
 * Marks a single news entry read or unread in the background, storing 1 or 0 in its read flag
 * through a content-resolver update on the news URI with the entry id appended.
 */
package com.quamelix.simplerssreader.dao;

import android.content.ContentValues;
import android.net.Uri;

import com.quamelix.simplerssreader.provider.DBMetadata.News;
import com.quamelix.simplerssreader.provider.RssContentProvider;

class SetReadEntryStateTask extends DataManageTask {
	private long entryId;
	private boolean isRead;

	public SetReadEntryStateTask(long entryId, boolean isRead) {
		this.entryId = entryId;
		this.isRead = isRead;
	}

	@Override
	protected void executeInBackground() {
		ContentValues values = new ContentValues();
		values.put(News.READ, isRead ? 1 : 0);
		Uri uri = Uri.withAppendedPath(RssContentProvider.URI_NEWS,
				String.valueOf(entryId));
		context.getContentResolver().update(uri, values, null, null);
	}
}
