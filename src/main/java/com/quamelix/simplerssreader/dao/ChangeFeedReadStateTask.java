/*
 * Sets read_flag on news entries chosen by feedId, which can be a real feed, all news or
 * favorites, on a worker thread.
 */
package com.quamelix.simplerssreader.dao;

import android.content.ContentValues;
import android.net.Uri;

import com.quamelix.simplerssreader.provider.RssContentProvider;
import com.quamelix.simplerssreader.util.Utility;

class ChangeFeedReadStateTask extends DataManageTask {

    /**
     * The negative ids stand for lists that are not feeds: -1 is all news and -2 is favorites. Any
     * other id is a feed.
     */
    private static final int ALL_NEWS_ID = -1;
    private static final int FAVORITES_ID = -2;

    private boolean newState;
    private long feedId;

    public ChangeFeedReadStateTask(boolean newState, long feedId) {
        this.newState = newState;
        this.feedId = feedId;
    }

    @Override
    protected void executeInBackground() {
        ContentValues values = new ContentValues();
        values.put("read_flag", Utility.intFromBoolean(newState));

        // Both lists use the plain news URI and are narrowed by the selection below. A real feed
        // uses its own URI with an empty selection.
        Uri notifyUri = RssContentProvider.URI_NEWS;
        if (feedId != ALL_NEWS_ID && feedId != FAVORITES_ID)
            notifyUri = RssContentProvider.getUriNewsInFeed(feedId);

        StringBuilder selection = new StringBuilder();
        if (feedId == ALL_NEWS_ID) {
            // Only rows in the opposite state are touched; for example, marking as read updates
            // where read_flag=0.
            selection.append("read_flag").append('=').
                    append(Utility.intFromBoolean(!newState));
        }

        else if (feedId == FAVORITES_ID) {
            selection.append("important_flag").append("=1");
        }

        context.getContentResolver().update(notifyUri, values, selection.toString(), null);
    }
}
