/*
 * Deletes the read news in one folder, sparing important entries when the keep-favorites
 * preference is set, then clears what the cache no longer uses.
 */
package com.quamelix.simplerssreader.provider.util;

import com.quamelix.simplerssreader.provider.RssUriHelper;

class DeleteReadEntriesInGroupTask extends DataManageTask {
    @Deprecated
    private static final String WHERE_READ = "read_flag=1";

    private final long groupId;

    DeleteReadEntriesInGroupTask(long groupId) {
        this.groupId = groupId;
    }

    @Override
    protected void executeInBackground() {
        boolean keepFavorites = prefsUtility.shouldKeepFavorites();
        StringBuilder selection = new StringBuilder(WHERE_READ);
        // With the preference on, the selection reads read_flag=1 AND important_flag=0.
        if (keepFavorites) {
            selection.append(" AND ");
            selection.append("important_flag");
            selection.append("=0");
        }
        context.getContentResolver().delete(
                RssUriHelper.getNewsInFolderUri(this.groupId),
                selection.toString(),
                null);
        cacheManager.deleteUnused();
    }
}
