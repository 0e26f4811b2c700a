/*
 * Clears stored data by invoking the provider's custom clear_all_data call method rather than a
 * delete.
 */
package com.quamelix.simplerssreader.dao;

import com.quamelix.simplerssreader.provider.RssContentProvider;

class DeleteAllTask extends DataManageTask {
    @Override
    protected void executeInBackground() {
        context.getContentResolver().call(RssContentProvider.URI_FEEDS,
                "clear_all_data", null, null);
    }
}
