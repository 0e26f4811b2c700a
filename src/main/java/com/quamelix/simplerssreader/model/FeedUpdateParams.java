/*
 * Holds one feed row's settings for an update run: its id, parent group id, URL and four flags.
 * They are filled either directly or from the current row of a feeds cursor. Only the URL can
 * change afterwards, through setUrl, and getFeedUri builds the row URI from the id on each call.
 */
package com.quamelix.simplerssreader.model;

import android.database.Cursor;
import android.net.Uri;

import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.util.Utility;

@Deprecated
public class FeedUpdateParams {
    private long feedId;
    private long groupId;
    private String url;

    private boolean isResolved;
    private boolean isOffline;
    private boolean isFullShown;
    private boolean isWiFiOnly;

    /**
     * Takes every value as given, with no checks.
     */
    public FeedUpdateParams(long feedId, long groupId, String url, boolean isResolved, boolean isOffline,
                            boolean isFullShown, boolean isWiFiOnly) {
        this.feedId = feedId;
        this.url = url;
        this.groupId = groupId;
        this.isResolved = isResolved;
        this.isOffline = isOffline;
        this.isFullShown = isFullShown;
        this.isWiFiOnly = isWiFiOnly;
    }

    /**
     * Reads the cursor's current row, so the caller must already have moved the cursor onto a row,
     * and its projection must include the seven columns read below. A null or closed cursor throws
     * IllegalArgumentException.
     */
    public FeedUpdateParams(Cursor c) {
        if (c == null || c.isClosed()) {
            throw new IllegalArgumentException("Cursor is null or closed");
        }
        feedId = c.getLong(c.getColumnIndex("_id"));
        groupId = c.getLong(c.getColumnIndex("parent_id"));
        url = c.getString(c.getColumnIndex("url"));
        isResolved = Utility.booleanFromInt(c.getInt(c.getColumnIndex("resolved_flag")));
        isOffline = Utility.booleanFromInt(c.getInt(c.getColumnIndex("offline_flag")));
        // The view_mode column supplies the full-view flag.
        isFullShown = Utility.booleanFromInt(c.getInt(c.getColumnIndex("view_mode")));
        isWiFiOnly = Utility.booleanFromInt(c.getInt(c.getColumnIndex("wifi_only_flag")));
    }

    public long getFeedId() {
        return feedId;
    }

    @Deprecated
    public Uri getFeedUri() {
        return RssUriHelper.getFeedUri(feedId);
    }

    public long getGroupId() {
        return groupId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFullShown() {
        return isFullShown;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public boolean isResolved() {
        return isResolved;
    }

    public boolean isWiFiOnly() {
        return isWiFiOnly;
    }

    /**
     * Points the object at a different feed address while the id, group and flags stay the same.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
