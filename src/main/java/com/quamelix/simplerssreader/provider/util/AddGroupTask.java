/*
 * Inserts a folder on a worker thread: a feeds-table row with is_folder=1 and resolved_flag=1,
 * sent to the folders URI.
 */
package com.quamelix.simplerssreader.provider.util;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;

class AddGroupTask extends DataManageTask {
    private final String groupTitle;

    AddGroupTask(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    @Override
    protected void executeInBackground() {
        ContentValues values = new ContentValues();
        values.put(RssContract.Feeds.IS_FOLDER, 1);
        values.put(RssContract.Feeds.RESOLVED, 1);
        values.put(RssContract.Feeds.TITLE, groupTitle);
        // The title is written to url as well, so the folder row carries the same text in both
        // columns.
        values.put(RssContract.Feeds.URL, groupTitle);

        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.insert(RssUriHelper.URI_FOLDERS, values);
    }
}
