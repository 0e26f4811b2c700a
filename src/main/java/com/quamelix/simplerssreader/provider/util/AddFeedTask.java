/*
 * Inserts a new feed row through the content resolver on a worker thread, then shows a short toast
 * on the main thread. executeInBackground first settles the parent folder. It then writes the row
 * with resolved_flag 0, using the URL as a provisional title, and stores the message text.
 * callback, which DataManageTask.run runs later, displays that text.
 */
package com.quamelix.simplerssreader.provider.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.widget.Toast;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.model.FeedUpdateParams;
import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.util.Utility;

class AddFeedTask extends DataManageTask {
    @Deprecated
    private static final String SELECTION_UNRESOLVED = "resolved_flag=0";
    private final FeedUpdateParams feedParams;
    /**
     * Set at the end of executeInBackground and read by callback. DataManageTask.run posts
     * callback only after executeInBackground returns.
     */
    private String resultText;
    AddFeedTask(FeedUpdateParams feedParams) {
        this.feedParams = feedParams;
    }

    @Override
    protected void callback() {
        Toast.makeText(context, resultText, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void executeInBackground() {
        long groupId = feedParams.getGroupId();
        // Without an explicit group the feed goes into the first unresolved folder
        if (groupId == -1) {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(RssUriHelper.URI_FOLDERS,
                    RssContract.PROJECTION_ID, SELECTION_UNRESOLVED, null, null);
            if (cursor != null) {
                // Only the first matching row is used. If no row matches, groupId stays -1 and is
                // stored as parent_id unchanged.
                if (cursor.moveToFirst()) {
                    groupId = cursor.getLong(0);
                }
                cursor.close();
            }
        }

        ContentValues values = new ContentValues();
        values.put(RssContract.Feeds.URL, feedParams.getUrl());
        // The title starts out as the URL. The resolved_flag of 0 on the next line makes the row
        // match SELECTION_UNRESOLVED.
        values.put(RssContract.Feeds.TITLE, feedParams.getUrl());
        values.put(RssContract.Feeds.RESOLVED, 0);
        values.put(RssContract.Feeds.OFFLINE, Utility.intFromBoolean(feedParams.isOffline()));
        values.put(RssContract.Feeds.WIFI_ONLY, Utility.intFromBoolean(feedParams.isWiFiOnly()));
        // view_mode gets 1 when full display is requested, which is the value
        // SELECTION_OFFLINE_FEEDS looks for.
        values.put(RssContract.Feeds.VIEW_MODE, Utility.intFromBoolean(feedParams.isFullShown()));
        values.put(RssContract.Feeds.IS_FOLDER, 0);
        values.put(RssContract.Feeds.PARENT_ID, groupId);

        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.insert(RssUriHelper.URI_FEEDS, values);
        
        resultText = context.getResources().getString(R.string.msg_feed_added);
    }
}
