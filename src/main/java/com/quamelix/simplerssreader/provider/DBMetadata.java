/*
 * Holds the table names, column names and column projections that the provider and the dao tasks
 * share, one nested class per table. Each nested class implements BaseColumns, so both tables are
 * also addressed by its _id column, which the tasks append to the content URIs.
 */
package com.quamelix.simplerssreader.provider;

import android.provider.BaseColumns;

/**
 * Table and column names and projections of the database.
 */
public class DBMetadata {

	/**
	 * Column names and projections for the feeds table.
	 */
	public static class Feeds implements BaseColumns {
		public static final String TABLE_NAME = "feeds";

		public static final String TITLE = "title";
		public static final String URL = "url";
		public static final String DESCRIPTION = "description";
		public static final String ICON = "icon_path";
		public static final String LAST_UPDATE = "last_update_date";
		public static final String ERROR = "error";
		public static final String RESOLVED = "resolved_flag";
		/**
		 * Id of the group a feed sits under; the move task writes it, and group rows are updated
		 * with these same Feeds column names.
		 */
		public static final String PARENT_ID = "parent_id";
		public static final String IS_FOLDER = "is_folder";
		public static final String POSITION = "position";
		public static final String LAST_BUILD_DATE = "last_build_date";
		public static final String NEW_COUNT = "new_count";
		public static final String NEWEST_ENTRY_DATE = "newest_entry_date";
		public static final String OFFLINE = "offline_flag";
		public static final String WIFI_ONLY = "wifi_only_flag";
		public static final String VIEW_MODE = "view_mode";

		/**
		 * _ID comes first, so in a cursor built from this projection column index 0 holds the
		 * feed's row id.
		 */
		public static final String[] PROJECTION_FEED_INFO = new String[] {
				BaseColumns._ID, PARENT_ID, URL, RESOLVED, OFFLINE, WIFI_ONLY,
				VIEW_MODE };
		public static final String[] PROJECTION_NEWEST_ENTRY = { NEWEST_ENTRY_DATE };
		public static final String[] PROJECTION_ID = { BaseColumns._ID };
		public static final String[] PROJECTION_OFFLINE_FEEDS = {
				BaseColumns._ID, OFFLINE, VIEW_MODE };
		/**
		 * A single SQL expression rather than a column name, so a query with this projection
		 * returns one row whose only column is the number of matching rows.
		 */
		public static final String[] PROJECTION_COUNT = { "COUNT (*)" };
	}

	/**
	 * Column names and projections for the news table.
	 */
	public static class News implements BaseColumns {
		public static final String TABLE_NAME = "news";

		/**
		 * Id of the row in the feeds table that an entry belongs to.
		 */
		public static final String FEED_ID = "feed_id";
		public static final String TITLE = "title";
		public static final String URL = "url";
		public static final String GUID = "guid";
		public static final String DESCRIPTION = "description";
		public static final String IMAGES_CACHED = "images_cached";
		public static final String PUB_DATE = "pub_date";
		public static final String AUTHOR = "author";
		public static final String CATEGORY = "category";
		public static final String ENCLOSURE_URL = "enclosure_url";
		public static final String FIRST_LINE = "first_line";
		/**
		 * The read and important flags hold 1 or 0, as the dao tasks write them.
		 */
		public static final String READ = "read_flag";
		public static final String IMPORTANT = "important_flag";
		public static final String FULL_TEXT = "full_text";
		public static final String SAVE_DATE = "save_date";

		public static final String[] NEWS_PROJECTION = { BaseColumns._ID,
				TITLE, FIRST_LINE, PUB_DATE, IMPORTANT, READ };
		/**
		 * "news_title" and "icon_path" are not News column constants, and "icon_path" equals
		 * Feeds.ICON, so any query using this projection must read from a source that exposes
		 * those names.
		 */
		public static final String[] NEWS_PROJECTION_ADVANCED = {
				BaseColumns._ID, "news_title", PUB_DATE, FIRST_LINE, IMPORTANT,
				READ, "icon_path" };
	}
}
