/*
 * Deletes news entries by id in the background, with one resolver delete for each entry URI.
 */
package com.quamelix.simplerssreader.provider.util;

import com.quamelix.simplerssreader.provider.RssUriHelper;

class DeleteEntriesTask extends DataManageTask {
    private final long[] entryIds;

    DeleteEntriesTask(long... entriesIds) {
        this.entryIds = entriesIds;
    }

    @Override
    protected void executeInBackground() {
        // Each id gets its own call rather than a batch, so an empty array sends no delete at all.
        for (long id : this.entryIds) {
            context.getContentResolver().delete(RssUriHelper.getNewsEntryUri(id), null, null);
        }
    }
}
