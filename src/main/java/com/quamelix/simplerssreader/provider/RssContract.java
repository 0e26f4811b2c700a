/*
 * Defines the table names, column names, projections and selection strings that the
 * content-provider tasks share, and builds the SQL pieces for reading news together with their
 * feed. The nested Feeds and News classes hold the per-table constants. The outer static block
 * combines them into a LEFT OUTER JOIN of news to feeds, and into NEWS_PROJECTION_MAP, which turns
 * join column keys into table-qualified, aliased expressions. Flags such as read, important,
 * resolved and offline are stored as integers compared against 0 or 1. The feeds table holds both
 * feeds and folders, told apart by is_folder and linked by parent_id.
 */
package com.quamelix.simplerssreader.provider;

import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

public class RssContract {
    public static final String NEWS_JOIN_FEEDS;
    public static final String[] PROJECTION_COUNT;
    public static final String[] PROJECTION_ID;
    public static final Map<String, String> NEWS_PROJECTION_MAP;

    static {
        // One-element projection that asks the database for a row count; a query using it returns
        // one row whose column 0 holds the count.
        PROJECTION_COUNT = new String[]{"COUNT (*)"};

        // Selects only the BaseColumns _id column; AddFeedTask reads it at column 0 when it picks
        // a folder.
        PROJECTION_ID = new String[]{Feeds._ID};

        // Yields "news LEFT OUTER JOIN feeds ON (feeds._id = news.feed_id)". The outer join keeps
        // a news row even when no feeds row matches its feed_id, and the feed columns are then
        // null.
        NEWS_JOIN_FEEDS = News.TABLE_NAME
                + " LEFT OUTER JOIN " + Feeds.TABLE_NAME
                + " ON (" + Feeds.TABLE_NAME + "." + Feeds._ID + " = " + News.TABLE_NAME + "." + News.FEED_ID + ")";

        // Maps the aliased column names of the news/feeds join to their qualified source columns
        NEWS_PROJECTION_MAP = new HashMap<>();
        {
            // Both joined tables have a title column, so each one gets its own alias, feed_title
            // or news_title. Every other key uses its plain column name as the alias.
            NEWS_PROJECTION_MAP.put("feed_title", Feeds.TABLE_NAME + "." + Feeds.TITLE + " AS feed_title");
            NEWS_PROJECTION_MAP.put(Feeds.VIEW_MODE, Feeds.TABLE_NAME + "." + Feeds.VIEW_MODE + " AS " + Feeds.VIEW_MODE);
            NEWS_PROJECTION_MAP.put(Feeds.ICON, Feeds.TABLE_NAME + "." + Feeds.ICON + " AS " + Feeds.ICON);
            NEWS_PROJECTION_MAP.put("news_title", News.TABLE_NAME + "." + News.TITLE + " AS news_title");
            NEWS_PROJECTION_MAP.put(News.URL, News.TABLE_NAME + "." + News.URL + " AS " + News.URL);
            NEWS_PROJECTION_MAP.put(News.PUB_DATE, News.TABLE_NAME + "." + News.PUB_DATE + " AS " + News.PUB_DATE);
            NEWS_PROJECTION_MAP.put(News.AUTHOR, News.TABLE_NAME + "." + News.AUTHOR + " AS " + News.AUTHOR);
            NEWS_PROJECTION_MAP.put(News.DESCRIPTION, News.TABLE_NAME + "." + News.DESCRIPTION + " AS " + News.DESCRIPTION);
            // Written as a literal string, but it resolves to the same table-qualified form as the
            // entries around it.
            NEWS_PROJECTION_MAP.put(News.FIRST_LINE, "news.first_line as " + News.FIRST_LINE);
            NEWS_PROJECTION_MAP.put(News.FULL_TEXT, News.TABLE_NAME + "." + News.FULL_TEXT + " AS " + News.FULL_TEXT);
            NEWS_PROJECTION_MAP.put(News.IMPORTANT, "news.important_flag as " + News.IMPORTANT);
            NEWS_PROJECTION_MAP.put(News.READ, News.TABLE_NAME + "." + News.READ + " AS " + News.READ);
            NEWS_PROJECTION_MAP.put(News._ID, News.TABLE_NAME + "." + News._ID + " AS " + News._ID);
        }
    }

    /**
     * Columns and projections of the feeds table, which stores feeds and folders alike.
     * AddGroupTask writes folder rows with is_folder=1, and AddFeedTask writes feed rows with
     * is_folder=0 and parent_id set to a folder's _id.
     */
    public static class Feeds implements BaseColumns {
        public static final String TABLE_NAME = "feeds";
        public static final String[] PROJECTION_TITLE_AND_URL = {
                Feeds.TITLE,
                Feeds.URL
        };
        public static final String[] PROJECTION_FEEDS_WITH_NEW_COUNT;
        public static final String[] PROJECTION_GROUPS = {
                Feeds._ID,
                Feeds.TITLE,
                Feeds.RESOLVED
        };
        public static final String[] PROJECTION_FEED_INFO = {
                Feeds._ID,
                Feeds.PARENT_ID,
                Feeds.URL,
                Feeds.RESOLVED,
                Feeds.OFFLINE,
                Feeds.WIFI_ONLY,
                Feeds.VIEW_MODE
        };
        public static final String[] PROJECTION_NEWEST_ENTRY = {
                Feeds.NEWEST_ENTRY_DATE
        };
        public static final String[] PROJECTION_OFFLINE_FEEDS = {
                Feeds._ID,
                Feeds.OFFLINE,
                Feeds.VIEW_MODE
        };
        /**
         * Matches rows whose resolved_flag is still 0, which is the value AddFeedTask gives every
         * new feed.
         */
        public static final String SELECTION_UNRESOLVED = Feeds.RESOLVED + "=0";
        public static final String SELECTION_OFFLINE = Feeds.OFFLINE + "=1";
        /**
         * Expands to "offline_flag=1 AND view_mode=1": offline feeds whose view mode is 1, the
         * value AddFeedTask stores when full display is chosen.
         */
        public static final String SELECTION_OFFLINE_FEEDS = SELECTION_OFFLINE + " AND " + Feeds.VIEW_MODE + "=1";
        public static final String POSITION = "position";
        public static final String TITLE = "title";
        public static final String NEW_COUNT = "new_count";
        public static final String URL = "url";
        public static final String ERROR = "error";
        public static final String DESCRIPTION = "description";
        public static final String ICON = "icon_path";
        public static final String PARENT_ID = "parent_id";
        public static final String LAST_BUILD_DATE = "last_build_date";
        public static final String LAST_UPDATE = "last_update_date";
        @Deprecated
        public static final String NEWEST_ENTRY_DATE = "newest_entry_date";
        public static final String RESOLVED = "resolved_flag";
        public static final String IS_FOLDER = "is_folder";
        public static final String OFFLINE = "offline_flag";
        public static final String WIFI_ONLY = "wifi_only_flag";
        public static final String VIEW_MODE = "view_mode";

        static {
            // The last entry is a correlated subquery run for each feeds row. It counts the news
            // rows whose feed_id equals that row's _id and whose read_flag is 0, and returns the
            // result as new_count. For a feed with 10 news of which 3 are read, new_count is 7.
            // The names it uses are compile-time constant strings, so building it in a static
            // block does not depend on the order of the other fields.
            PROJECTION_FEEDS_WITH_NEW_COUNT = new String[]{

                    Feeds._ID,
                    Feeds.TITLE,
                    Feeds.LAST_UPDATE,
                    Feeds.ERROR,
                    Feeds.ICON,
                    "(SELECT COUNT(*) FROM " + News.TABLE_NAME + " WHERE " + News.TABLE_NAME + "." + News.FEED_ID + " = " + Feeds.TABLE_NAME + "." + Feeds._ID + " AND " + News.TABLE_NAME + "." + News.READ + "=0) AS " + Feeds.NEW_COUNT
            };
        }
    }

    /**
     * Columns, projections and selections of the news table; each row points at its feed through
     * feed_id.
     */
    public static class News implements BaseColumns {
        public static final String[] PROJECTION_ARTICLE_CONTENT = {

                News.URL,
                News.DESCRIPTION,
                News.FULL_TEXT
        };

        public static final String[] NEWS_PROJECTION = new String[]{
                News._ID,
                News.TITLE,
                News.FIRST_LINE,
                News.PUB_DATE,
                News.IMPORTANT,
                News.READ
        };

        /**
         * news_title and icon_path are keys of NEWS_PROJECTION_MAP, which maps them to news.title
         * and feeds.icon_path over NEWS_JOIN_FEEDS.
         */
        public static final String[] NEWS_PROJECTION_ADVANCED = new String[]{
                News._ID,
                "news_title",
                News.PUB_DATE,
                News.FIRST_LINE,
                News.IMPORTANT,
                News.READ,
                Feeds.ICON
        };

        public static final String[] URL_PROJECTION = {
                News.URL
        };
        /**
         * Matches unread rows whose images_cached flag is still 0.
         */
        public static final String SELECTION_UNREAD_ARTICLES_WITHOUT_IMG =
                News.READ + "=0 AND " + News.IMAGES_CACHED + "=0";
        public static final String SELECTION_UNREAD =
                News.READ + "=0";
        public static final String TABLE_NAME = "news";
        public static final String FEED_ID = "feed_id";
        public static final String CATEGORY = "category";
        public static final String TITLE = "title";
        public static final String URL = "url";
        public static final String PUB_DATE = "pub_date";
        public static final String AUTHOR = "author";
        public static final String DESCRIPTION = "description";
        public static final String FULL_TEXT = "full_text";
        public static final String FIRST_LINE = "first_line";
        public static final String GUID = "guid";
        public static final String SAVE_DATE = "save_date";
        public static final String IMAGES_CACHED = "images_cached";
        public static final String IMPORTANT = "important_flag";
        public static final String READ = "read_flag";
        public static final String ENCLOSURE_URL = "enclosure_url";
    }
}
