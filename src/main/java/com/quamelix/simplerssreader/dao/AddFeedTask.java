/*
 * Adds a new feed row through the content provider on a worker thread and then shows a toast with
 * the outcome. executeInBackground chooses the parent folder, fills in the row and sets
 * resultText. The base class then posts callback, which reads resultText. The text is therefore
 * set before the toast is shown.
 */
package com.quamelix.simplerssreader.dao;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.quamelix.simplerssreader.MainApplication;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.model.FeedUpdateParams;
import com.quamelix.simplerssreader.provider.RssContentProvider;
import com.quamelix.simplerssreader.util.Utility;

class AddFeedTask extends DataManageTask {

    /**
     * Both messages are read once, when the class loads, so the application context must already
     * exist at that point.
     */
    private static final String MSG_ERROR_ADD_FEED;
    private static final String MSG_FEED_ADDED;
    /**
     * Matches folder rows whose resolved_flag is 0; the first such row becomes the parent when no
     * group is given.
     */
    private static final String SELECTION_UNRESOLVED = "resolved_flag=0";
    private static final String[] PROJECTION_ID = {"_id"};

    static {
        Resources res = MainApplication.getAppContext().getResources();
        MSG_FEED_ADDED = res.getString(R.string.msg_feed_added);
        MSG_ERROR_ADD_FEED = res.getString(R.string.msg_error_add_feed);
    }

    private String resultText;
    private FeedUpdateParams feedParams;

    public AddFeedTask(FeedUpdateParams params) {
        feedParams = params;
    }

    @Override
    protected void callback() {
        Toast.makeText(MainApplication.getAppContext(), resultText, Toast.LENGTH_SHORT).
                show();
    }

    @Override
    protected void executeInBackground() {
        // parent_id stays -1 when no group is given and the query returns no cursor or no rows.
        long parentId = -1;
        long groupId = feedParams.getGroupId();
        if (groupId == -1) {
            // This runs only for groupId -1, and only the first matching row's _id is used.
            Cursor c = context.getContentResolver().query(RssContentProvider.URI_FOLDERS,
                    PROJECTION_ID, SELECTION_UNRESOLVED, null, null);
            if (c == null)
                parentId = -1;
            else if (c.moveToFirst()) {
                parentId = c.getLong(0);
                c.close();
            } else {
                c.close();
            }
        }

        // A given group always wins: groupId 5 gives parent_id 5 and skips the query above.
        if (groupId != -1)
            parentId = groupId;

        ContentValues values = new ContentValues();
        values.put("url", feedParams.getUrl());
        // The title starts out equal to the URL, and resolved_flag is stored as 0.
        values.put("title", feedParams.getUrl());
        values.put("resolved_flag", 0);
        values.put("new_count", 0);
        values.put("offline_flag",
                Utility.intFromBoolean(feedParams.isOffline()));
        values.put("wifi_only_flag",
                Utility.intFromBoolean(feedParams.isWiFiOnly()));
        values.put("view_mode",
                Utility.intFromBoolean(feedParams.isFullShown()));
        values.put("is_folder", 0);
        values.put("parent_id", parentId);
        Uri resultUri = context.getContentResolver().insert(RssContentProvider.URI_FEEDS, values);

        // Getting the bare feeds URI back counts as failure; any other returned URI counts as
        // success.
        if (RssContentProvider.URI_FEEDS.equals(resultUri))
            resultText = MSG_ERROR_ADD_FEED;
        else
            resultText = MSG_FEED_ADDED;
    }
}
