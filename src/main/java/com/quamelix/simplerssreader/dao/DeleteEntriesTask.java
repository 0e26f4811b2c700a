/*
 * Deletes the given news entries with one provider delete per id, each against the news URI with
 * that id appended.
 */
package com.quamelix.simplerssreader.dao;

import android.net.Uri;

import com.quamelix.simplerssreader.provider.RssContentProvider;

class DeleteEntriesTask extends DataManageTask {
    private long[] entryIds;

    public DeleteEntriesTask(long... entryIds) {
        super();
        this.entryIds = entryIds;
    }

    @Override
    protected void executeInBackground() {
        // With an empty id array the loop does nothing. The deletes are separate calls, so those
        // already done stay done if a later one throws.
        for (long entryId : entryIds) {
            Uri uri = Uri.withAppendedPath(RssContentProvider.URI_NEWS, String.valueOf(entryId));
            context.getContentResolver().delete(uri, null, null);
        }
    }
}
