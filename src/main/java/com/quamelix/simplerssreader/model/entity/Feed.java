/*
 * Plain holder for a feed's ids, URL and boolean flags, kept in private fields.
 */
package com.quamelix.simplerssreader.model.entity;

public class Feed {

    private long feedId;
    private long groupId;
    private String url;
    private boolean isResolved;
    private boolean isOffline;
    private boolean isWiFiOnly;
    private boolean isFullShown;
}
