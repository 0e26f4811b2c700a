/*
 * Calls the provider's clear method on the feeds URI from the background step, passing no argument
 * and no extras.
 */
package com.quamelix.simplerssreader.provider.util;

import com.quamelix.simplerssreader.provider.RssContentProvider;
import com.quamelix.simplerssreader.provider.RssUriHelper;

class DeleteAllTask extends DataManageTask {
    @Override
    protected void executeInBackground() {
        context.getContentResolver().call(RssUriHelper.URI_FEEDS, RssContentProvider.CLEAR_METHOD, null, null);
    }
}
