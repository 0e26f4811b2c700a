/*
 * Renames a group row in the background through the content resolver, addressing it by appending
 * the group id to the folders URI.
 */
package com.quamelix.simplerssreader.dao;

import android.content.ContentValues;
import android.net.Uri;

import com.quamelix.simplerssreader.provider.DBMetadata.Feeds;
import com.quamelix.simplerssreader.provider.RssContentProvider;

class RenameGroupTask extends DataManageTask {
	private long groupId;
	private String newTitle;

	RenameGroupTask(long groupId, String newTitle) {
		this.groupId = groupId;
		this.newTitle = newTitle;
	}

	@Override
	protected void executeInBackground() {
		ContentValues values = new ContentValues();
		values.put(Feeds.TITLE, newTitle);
		// The new title is written into the url column as well, so both columns of the group row
		// end up holding the same text.
		values.put(Feeds.URL, newTitle);

		Uri uri = Uri.withAppendedPath(RssContentProvider.URI_FOLDERS,
				String.valueOf(groupId));

		context.getContentResolver().update(uri, values, null, null);
	}
}
