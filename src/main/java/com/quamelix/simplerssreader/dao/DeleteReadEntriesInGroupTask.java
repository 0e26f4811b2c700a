/*
 * Deletes read news entries in one folder, optionally sparing favorites, then calls
 * CacheManager.deleteUnused.
 */
package com.quamelix.simplerssreader.dao;

import android.net.Uri;

import com.quamelix.simplerssreader.provider.RssContentProvider;
import com.quamelix.simplerssreader.util.CacheManager;
import com.quamelix.simplerssreader.util.PrefsUtility;

class DeleteReadEntriesInGroupTask extends DataManageTask {

    private static final String WHERE_READ = "read_flag=1";

    private long groupId;

    DeleteReadEntriesInGroupTask(long groupId) {
        this.groupId = groupId;
    }

    @Override
    protected void executeInBackground() {
        boolean keepStarred = PrefsUtility.shouldKeepFavorites();
        // For example, with keep-favorites on the selection reads read_flag=1 AND
        // important_flag=0; with it off, just read_flag=1.
        StringBuilder selection = new StringBuilder(WHERE_READ);
        if (keepStarred)
            selection.append(" AND ").append("important_flag").
                    append("=0");

        // The folder URI limits the delete to that group's news, and the selection further
        // restricts it to read rows.
        Uri removeUri = RssContentProvider.getUriNewsInFolder(groupId);
        context.getContentResolver().delete(removeUri, selection.toString(), null);
        CacheManager.deleteUnused(context);
    }
}
