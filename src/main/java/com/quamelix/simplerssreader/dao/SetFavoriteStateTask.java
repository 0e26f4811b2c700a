/*
 * Sets or clears the favorite mark on one or more news entries, issuing one content-resolver
 * update per entry id.
 */
package com.quamelix.simplerssreader.dao;

import android.content.ContentValues;
import android.net.Uri;

import com.quamelix.simplerssreader.provider.DBMetadata;
import com.quamelix.simplerssreader.provider.RssContentProvider;

class SetFavoriteStateTask extends DataManageTask {
	private int newState;
	private long[] entriesIds;

	public SetFavoriteStateTask(boolean isFavorite, long... entriesIds) {
		// Stored as 1 or 0 in the important flag column.
		this.newState = isFavorite ? 1 : 0;
		this.entriesIds = entriesIds;
	}

	@Override
	protected void executeInBackground() {
		ContentValues values = new ContentValues();
		values.put(DBMetadata.News.IMPORTANT, newState);
		// An empty id list makes no update at all, and the same values object is reused for every
		// row.
		for (long entryId : entriesIds) {
			Uri uri = Uri.withAppendedPath(RssContentProvider.URI_NEWS,
					String.valueOf(entryId));
			context.getContentResolver().update(uri, values, null, null);
		}
	}
}
