/*
 * Inserts a folder row for a new group through the content provider on a worker thread, with no
 * callback afterwards.
 */
package com.quamelix.simplerssreader.dao;

import android.content.ContentValues;

import com.quamelix.simplerssreader.provider.RssContentProvider;

class AddGroupTask extends DataManageTask {
    private String groupTitle;

    public AddGroupTask(String title) {
        super();
        groupTitle = title;
    }

    @Override
    protected void executeInBackground() {
        ContentValues addRssValues = new ContentValues();
        // A group is stored with is_folder 1 and resolved_flag 1, and its title is also written
        // into url.
        addRssValues.put("is_folder", 1);
        addRssValues.put("resolved_flag", 1);
        addRssValues.put("title", groupTitle);
        addRssValues.put("url", groupTitle);
        context.getContentResolver().insert(RssContentProvider.URI_FOLDERS, addRssValues);
    }
}
