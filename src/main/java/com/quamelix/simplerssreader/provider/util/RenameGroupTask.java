/*
 * Renames a folder in the background by updating its row through the folder URI.
 */
package com.quamelix.simplerssreader.provider.util;

import android.content.ContentValues;

import com.quamelix.simplerssreader.provider.RssUriHelper;

class RenameGroupTask extends DataManageTask {
    private final long mGroupId;
    private final String mNewTitle;

    RenameGroupTask(long folderId, String newTitle) {
        this.mGroupId = folderId;
        this.mNewTitle = newTitle;
    }

    @Override
    protected void executeInBackground() {
        final ContentValues values = new ContentValues();
        values.put("title", this.mNewTitle);
        // The url column gets the same new title as the title column, so both hold the same value
        // after a rename.
        values.put("url", this.mNewTitle);
        context.getContentResolver().update(
                RssUriHelper.getFolderUri(this.mGroupId), values, null, null);
    }
}
