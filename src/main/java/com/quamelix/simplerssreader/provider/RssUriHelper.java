/*
 * Builds the content URIs under the provider authority com.quamelix.provider.Rss. Four base URIs
 * are parsed once, for feeds, news, the news-with-feed join and folders. The static methods add a
 * numeric id to a base, and for collection URIs they add one more segment naming what lies inside
 * that feed or folder.
 */
package com.quamelix.simplerssreader.provider;

import android.net.Uri;

public class RssUriHelper {
    public static final Uri URI_FOLDERS;
    public static final Uri URI_FEEDS;
    public static final Uri URI_NEWS;
    public static final Uri URI_NEWS_JOINED_FEED;
    private static final String AUTHORITY = "com.quamelix.provider.Rss";
    private static final String CONTENT = "content://";

    static {
        URI_FEEDS = Uri.parse(CONTENT + AUTHORITY + "/feeds");
        URI_NEWS = Uri.parse(CONTENT + AUTHORITY + "/news");
        URI_NEWS_JOINED_FEED = Uri.parse(CONTENT + AUTHORITY + "/news_joined_feed");
        URI_FOLDERS = Uri.parse(CONTENT + AUTHORITY + "/folders");
    }

    /**
     * All members are static, and the private constructor is the only one, so the class is not
     * instantiated from outside.
     */
    private RssUriHelper() {
    }

    public static Uri getFeedUri(long feedId) {
        return Uri.withAppendedPath(URI_FEEDS, String.valueOf(feedId));
    }

    public static Uri getFeedsInFolderUri(long folderId) {
        return URI_FOLDERS.buildUpon()
                .appendPath(String.valueOf(folderId))
                .appendPath("feeds")
                .build();
    }
    public static Uri getFolderUri(long groupId) {
        return Uri.withAppendedPath(URI_FOLDERS, String.valueOf(groupId));
    }

    public static Uri getNewsEntryUri(long entryId) {
        return Uri.withAppendedPath(URI_NEWS, String.valueOf(entryId));
    }

    /**
     * Same shape under feeds: feedId 3 gives .../feeds/3/news. ChangeFeedReadStateTask and
     * DeleteAllEntriesTask pass this URI to update and delete to limit the rows to that feed.
     */
    public static Uri getNewsInFeedUri(long feedId) {
        return URI_FEEDS.buildUpon()
                .appendPath(String.valueOf(feedId))
                .appendPath("news")
                .build();
    }

    public static Uri getNewsInFolderUri(long folderId) {
        return URI_FOLDERS.buildUpon()
                .appendPath(String.valueOf(folderId))
                .appendPath("news")
                .build();
    }

    public static Uri getNewsJoinedFeedsEntryUri(long entryId) {
        return Uri.withAppendedPath(URI_NEWS_JOINED_FEED, String.valueOf(entryId));
    }

    /**
     * The same id-then-segment pattern serves the joined view: feedId 3 gives
     * .../feeds/3/news_joined_feed, and folderId 5 in the next method gives
     * .../folders/5/news_joined_feed.
     */
    public static Uri getNewsJoinedFeedsInFeedUri(long feedId) {
        return URI_FEEDS.buildUpon()
                .appendPath(String.valueOf(feedId))
                .appendPath("news_joined_feed")
                .build();
    }

    public static Uri getNewsJoinedFeedsInFolderUri(long folderId) {
        return URI_FOLDERS.buildUpon()
                .appendPath(String.valueOf(folderId))
                .appendPath("news_joined_feed")
                .build();
    }
}
