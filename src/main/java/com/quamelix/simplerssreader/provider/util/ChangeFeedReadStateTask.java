/*
 * Sets read_flag to newState for the news of one feed. Two negative ids stand for pseudo-feeds
 * instead: -1 means all news and -2 means favorites.
 */
package com.quamelix.simplerssreader.provider.util;

import android.content.ContentValues;
import android.net.Uri;

import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.util.Utility;

class ChangeFeedReadStateTask extends DataManageTask {
    private static final int ALL_NEWS_ID = -1;
    private static final int FAVORITES_ID = -2;

    private final long feedId;
    private final boolean newState;

    ChangeFeedReadStateTask(boolean newState, long feedId) {
        this.newState = newState;
        this.feedId = feedId;
    }

    @Override
    protected void executeInBackground() {
        ContentValues values = new ContentValues();
        values.put(RssContract.News.READ, Utility.intFromBoolean(newState));

        Uri uri;
        // Both pseudo-ids address the whole news table; the selection below narrows the rows.
        if (feedId == ALL_NEWS_ID || feedId == FAVORITES_ID) {
            uri = RssUriHelper.URI_NEWS;
        } else {
            uri = RssUriHelper.getNewsInFeedUri(feedId);
        }

        StringBuilder selection = new StringBuilder();
        if (feedId == ALL_NEWS_ID) {
            // For all news, only rows not already in the target state are matched; newState true
            // gives "read_flag=0". Ids other than -1 and -2 leave the builder empty and rely on
            // the per-feed URI.
            selection.append(RssContract.News.READ)
                    .append('=')
                    .append(Utility.intFromBoolean(!newState));
        } else if (feedId == FAVORITES_ID) {
            selection.append(RssContract.News.IMPORTANT).append("=1");
        }

        context.getContentResolver().update(uri, values, selection.toString(), null);
    }
}
