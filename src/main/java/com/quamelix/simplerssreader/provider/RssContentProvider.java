/*
 * Exposes an SQLite store of folders, feeds and news through content URIs. Folders and feeds share
 * the "feeds" table and are told apart by is_folder. Each of query, insert, update and delete
 * matches the URI with URI_MATCHER, picks the table and builds a WHERE from the ids in the path,
 * then runs it on the database from openHelper. After a change it notifies the request URI plus
 * the four collection URIs. Changes made through FEEDS_URI or FEEDS_IN_FOLDER_URI also remove icon
 * files that no feed row names. onCreate must run first, since it creates openHelper and injects
 * the CacheManager that the clear method uses.
 */
package com.quamelix.simplerssreader.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.util.CacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RssContentProvider extends ContentProvider {

    /**
     * The authority of Content Provider
     */
    public static final String AUTHORITY = "com.quamelix.provider.Rss";

    /**
     * Content Provider method names
     */
    public static final String CLEAR_METHOD = "clear_all_data";

    /**
     * Constants for UriMatcher
     */
    private static final int FOLDERS_URI = 1;
    private static final int FOLDER_BY_ID_URI = 2;
    private static final int FEEDS_IN_FOLDER_URI = 3;
    private static final int FEEDS_URI = 4;
    private static final int FEED_BY_ID_URI = 5;
    private static final int NEWS_URI = 6;
    private static final int NEWS_BY_ID_URI = 7;
    private static final int NEWS_IN_FOLDER_URI = 8;
    private static final int NEWS_IN_FEED_URI = 9;
    private static final int NEWS_JOINED_FEED_URI = 10;
    private static final int NEWS_JOINED_FEED_BY_NEWS_ID_URI = 11;
    private static final int NEWS_JOINED_FEED_IN_FEED_URI = 12;
    private static final int NEWS_JOINED_FEED_IN_FOLDER_URI = 13;

    /**
     * Content Type Constants
     */
    private static final String FOLDERS_CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + AUTHORITY + ".folders";
    private static final String FEED_CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + AUTHORITY + ".feeds";
    private static final String NEWS_CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + AUTHORITY + ".news";
    private static final String FOLDERS_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + AUTHORITY + ".folders";
    private static final String FEED_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + AUTHORITY + ".feeds";
    private static final String NEWS_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + AUTHORITY + ".news";

    /**
     * Column projection for getting icon path from DB
     */
    private static final String[] PROJECTION_ICON = new String[]{"icon_path"};

    /**
     * SQL Queries
     */
    private static final String SQL_CLEAR_FEEDS = "DELETE FROM feeds WHERE NOT (is_folder=1 AND resolved_flag=0)";
    private static final String SQL_CLEAR_NEWS = "DELETE FROM news WHERE 1";

    /**
     * Directory for storing feed favicons
     */
    private static final String FAVICONS_DIR = "feed_icons";

    /**
     * Filled once in the static block. match returns UriMatcher.NO_MATCH for any URI not added,
     * and every switch below sends that to its default branch.
     */
    private static final UriMatcher URI_MATCHER;

    /**
     * Set by setCacheManager during the injection in onCreate, and null until then.
     */
    private CacheManager cacheManager;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

        URI_MATCHER.addURI(AUTHORITY, "folders", FOLDERS_URI);
        // The # wildcard matches only a run of digits, so the ids read from path segments below
        // are numeric.
        URI_MATCHER.addURI(AUTHORITY, "folders/#", FOLDER_BY_ID_URI);
        // In the two-level patterns the folder or feed id is path segment 1, not the last segment,
        // which is why those handlers read getPathSegments().get(1).
        URI_MATCHER.addURI(AUTHORITY, "folders/#/feeds",
                FEEDS_IN_FOLDER_URI);
        URI_MATCHER.addURI(AUTHORITY, "feeds", FEEDS_URI);
        URI_MATCHER.addURI(AUTHORITY, "feeds/#", FEED_BY_ID_URI);
        URI_MATCHER.addURI(AUTHORITY, "news", NEWS_URI);
        URI_MATCHER.addURI(AUTHORITY, "news/#", NEWS_BY_ID_URI);
        URI_MATCHER.addURI(AUTHORITY, "folders/#/news", NEWS_IN_FOLDER_URI);
        URI_MATCHER.addURI(AUTHORITY, "feeds/#/news", NEWS_IN_FEED_URI);

        // The joined-feed URIs are served only by query. insert, update and delete throw for them,
        // and getType returns null.
        URI_MATCHER.addURI(AUTHORITY, "news_joined_feed", NEWS_JOINED_FEED_URI);
        URI_MATCHER.addURI(AUTHORITY, "news_joined_feed/#", NEWS_JOINED_FEED_BY_NEWS_ID_URI);
        URI_MATCHER.addURI(AUTHORITY,
                "feeds/#/news_joined_feed",
                NEWS_JOINED_FEED_IN_FEED_URI);
        URI_MATCHER.addURI(AUTHORITY,
                "folders/#/news_joined_feed",
                NEWS_JOINED_FEED_IN_FOLDER_URI);
    }

    /**
     * Created in onCreate, and every database access below opens its connection through it.
     */
    private DBOpenHelper openHelper;

    /**
     * Deletes all files in private application directory for feed icons {@link #FAVICONS_DIR}
     */
    private void deleteAllFavicons() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        File dir = context.getDir(FAVICONS_DIR, Context.MODE_PRIVATE);
        // Files are removed one by one and each delete result is ignored, so a file that can't be
        // removed stays without any error.
        File[] files = dir.listFiles();
        for (File file : files) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * Deletes icon with specified feed id
     *
     * @param feedId Feed id of favicon to delete
     */
    private void deleteFavicon(String feedId) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The icon name is built from the id, e.g. feed id 7 gives feed_7.png in the same private
        // directory as the other icons.
        File dir = context.getDir(FAVICONS_DIR, Context.MODE_PRIVATE);
        //noinspection ResultOfMethodCallIgnored
        new File(dir, "feed_" + feedId + ".png").delete();
    }

    /**
     * Deletes all unused icons from folder. If a feed refers to the icon file it stays, otherwise it is removed
     * from persistent storage.
     */
    @Deprecated
    private void deleteUnusedIcons() {
        // Goes through this provider's own query, so the is_folder=0 condition of FEEDS_URI
        // applies and only feed rows' icon_path values are collected.
        Cursor iconsPathCursor = query(RssUriHelper.URI_FEEDS, PROJECTION_ICON, null, null, null);
        if (iconsPathCursor == null) {
            return;
        }
        List<String> paths = new ArrayList<>(iconsPathCursor.getCount());
        while (iconsPathCursor.moveToNext()) {
            paths.add(iconsPathCursor.getString(0));
        }
        iconsPathCursor.close();
        Context context = getContext();
        if (context == null) {
            return;
        }
        File dir = context.getDir(FAVICONS_DIR, Context.MODE_PRIVATE);
        File[] iconFiles = dir.listFiles();
        for (File iconFile : iconFiles) {
            // The match is on the absolute path, so a file stays only if some icon_path holds
            // exactly its full path. A file whose row was just deleted is removed.
            if (!paths.contains(iconFile.getAbsolutePath())) {
                //noinspection ResultOfMethodCallIgnored
                iconFile.delete();
            }
        }
    }

    /**
     * The changed uri and all four collection URIs are notified whatever the type, so list
     * observers refresh after any write. type only decides whether icon pruning runs, and the 0
     * passed by call matches no URI constant.
     */
    private void notifyChanges(int type, Uri uri) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.notifyChange(uri, null);
        contentResolver.notifyChange(RssUriHelper.URI_FEEDS, null);
        contentResolver.notifyChange(RssUriHelper.URI_NEWS, null);
        contentResolver.notifyChange(RssUriHelper.URI_FOLDERS, null);
        contentResolver.notifyChange(RssUriHelper.URI_NEWS_JOINED_FEED, null);

        if (type == FEEDS_URI || type == FEEDS_IN_FOLDER_URI) {
            deleteUnusedIcons();
        }
    }

    /**
     * The base applyBatch runs each operation against this provider's insert, update and delete.
     * Wrapping it in one transaction means an exception from any operation skips
     * setTransactionSuccessful, and every earlier operation in the batch is rolled back.
     */
    @Override
    @NonNull
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase database = openHelper.getWritableDatabase();
        database.beginTransaction();
        ContentProviderResult[] results;
        try {
            results = super.applyBatch(operations);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return results;
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        int result = 0;
        int match = URI_MATCHER.match(uri);
        switch (match) {
            // Only NEWS_URI is accepted, and all rows go in one transaction. With CONFLICT_IGNORE
            // a row that breaks a constraint returns -1 and is skipped instead of aborting the
            // batch, e.g. 5 rows with 2 conflicts give result 3.
            case NEWS_URI:
                SQLiteDatabase database = openHelper.getWritableDatabase();
                database.beginTransactionNonExclusive();
                try {
                    for (ContentValues record : values) {
                        long id = database.insertWithOnConflict(
                                "news", null, record, SQLiteDatabase.CONFLICT_IGNORE);
                        if (id != -1) {
                            result++;
                        }
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                // Only URI_NEWS is notified, and only when at least one row went in. The other
                // collection URIs and icon pruning are not touched here.
                Context context = getContext();
                if (result > 0 && context != null) {
                    switch (match) {
                        case NEWS_URI:
                            context.getContentResolver().notifyChange(RssUriHelper.URI_NEWS, null);
                            break;
                        default:
                            throw new IllegalArgumentException("Illegal uri: " + uri);
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("Illegal uri: " + uri);
        }
        return result;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, String arg, Bundle extras) {
        // Any other method name does nothing and returns null. The clear deletes every news row
        // and every feeds row except those with is_folder=1 and resolved_flag=0, both in one
        // transaction.
        if (CLEAR_METHOD.equals(method)) {
            SQLiteDatabase database = openHelper.getWritableDatabase();
            database.beginTransactionNonExclusive();
            try {
                database.execSQL(SQL_CLEAR_FEEDS);
                database.execSQL(SQL_CLEAR_NEWS);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
                // Because this sits in finally, observers are notified even when a statement
                // throws. Type 0 skips icon pruning, since every favicon is deleted right after.
                notifyChanges(0, RssUriHelper.URI_FEEDS);
            }
            // The cache and favicon files are removed only after the transaction ends without an
            // exception.
            cacheManager.deleteAll();
            deleteAllFavicons();
        }
        return null;
    }

    /**
     * The URI's condition comes first, and the caller's selection is appended after " AND " in
     * parentheses. With neither one, the whole table is deleted.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        String tableName;
        StringBuilder where = new StringBuilder();
        int match = URI_MATCHER.match(uri);
        switch (match) {
            // FOLDERS_URI deletes only folder rows. FEEDS_URI, below, adds no condition and
            // removes folders and feeds alike.
            case FOLDERS_URI:
                tableName = "feeds";
                where.append("is_folder").append("=1");
                break;
            case FEED_BY_ID_URI:
                tableName = "feeds";
                String feedId = uri.getLastPathSegment();
                where.append("_id").append('=').append(feedId);
                // The icon file is removed before the row delete runs, so it is gone even when no
                // row matches the id.
                deleteFavicon(feedId);
                break;
            case FOLDER_BY_ID_URI:
                tableName = "feeds";
                where.append("_id").append('=').append(uri.getLastPathSegment());
                break;
            // Removes a folder's children by parent_id, e.g. folders/3/feeds gives parent_id=3.
            // The folder row itself stays.
            case FEEDS_IN_FOLDER_URI:
                tableName = "feeds";
                where.append("parent_id").append('=')
                        .append(uri.getPathSegments().get(1));
                break;
            case FEEDS_URI:
                tableName = "feeds";
                break;
            case NEWS_URI:
                tableName = "news";
                break;
            case NEWS_BY_ID_URI:
                tableName = "news";
                where.append("_id").append('=').append(uri.getLastPathSegment());
                break;
            // Selects news of every feed whose parent_id is the folder id through a subquery, e.g.
            // folders/3/news gives feed_id IN (SELECT _id FROM feeds WHERE parent_id=3).
            case NEWS_IN_FOLDER_URI:
                tableName = "news";
                where.append("feed_id").append(" IN (SELECT ").append("_id")
                        .append(" FROM ").append("feeds").append(" WHERE ")
                        .append("parent_id").append('=').append(uri.getPathSegments().get(1))
                        .append(')');
                break;
            case NEWS_IN_FEED_URI:
                tableName = "news";
                where.append("feed_id").append('=').append(uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Illegal URI: " + uri);
        }

        SQLiteDatabase database = openHelper.getWritableDatabase();
        // Example: feeds/7 with selection "title=?" gives _id=7 AND (title=?), and selectionArgs
        // bind to the caller's placeholders only.
        if (!TextUtils.isEmpty(selection)) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append('(').append(selection).append(')');
        }
        String dbSelection = where.toString();
        int result = database.delete(tableName, dbSelection, selectionArgs);
        // When no row matched, nothing is notified and no icon pruning runs.
        if (result > 0) {
            notifyChanges(match, uri);
        }
        return result;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // Only folder, feed and news URIs have MIME types, and FEEDS_IN_FOLDER_URI reports the
        // feed directory type. News-in-folder, news-in-feed and joined URIs return null.
        switch (URI_MATCHER.match(uri)) {
            case FOLDERS_URI:
                return FOLDERS_CONTENT_TYPE;
            case FOLDER_BY_ID_URI:
                return FOLDERS_CONTENT_ITEM_TYPE;
            case FEED_BY_ID_URI:
                return FEED_CONTENT_ITEM_TYPE;
            case FEEDS_URI:
            case FEEDS_IN_FOLDER_URI:
                return FEED_CONTENT_TYPE;
            case NEWS_URI:
                return NEWS_CONTENT_TYPE;
            case NEWS_BY_ID_URI:
                return NEWS_CONTENT_ITEM_TYPE;
            default:
                return null;
        }
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        String table;
        int match = URI_MATCHER.match(uri);
        switch (match) {
            // Rows posted to FOLDERS_URI get is_folder=1 unless the caller set it. values is
            // changed in place, so the caller sees the added key.
            case FOLDERS_URI:
                table = "feeds";
                if (!values.containsKey("is_folder")) {
                    values.put("is_folder", 1);
                }
                break;
            case FEEDS_URI:
                table = "feeds";
                break;
            case NEWS_URI:
                table = "news";
                break;
            default:
                throw new IllegalArgumentException("Illegal URI: " + uri);
        }
        SQLiteDatabase database = openHelper.getWritableDatabase();
        // CONFLICT_IGNORE returns -1 for a row that breaks a constraint. In that case nothing is
        // notified and the request uri comes back instead of a row URI.
        long rowId = database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (rowId != -1) {
            notifyChanges(match, uri);
            // A news row gets its entry URI; folder and feed rows get getFeedUri.
            return match == NEWS_URI ? RssUriHelper.getNewsEntryUri(rowId) : RssUriHelper.getFeedUri(rowId);
        } else {
            return uri;
        }
    }

    @Override
    public boolean onCreate() {
        // openHelper must be set before any query or write. The injection then calls
        // setCacheManager, which call depends on.
        openHelper = new DBOpenHelper(getContext());
        App.getAppComponent().inject(this);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            // The is_folder conditions make folders/# and feeds/# find only rows of their own
            // kind, while FEEDS_IN_FOLDER_URI returns every child with that parent_id.
            case FOLDERS_URI:
                builder.setTables("feeds");
                builder.appendWhere("is_folder=1");
                break;
            case FOLDER_BY_ID_URI:
                builder.setTables("feeds");
                builder.appendWhere("is_folder=1 AND _id=" + uri.getLastPathSegment());
                break;
            case FEEDS_IN_FOLDER_URI:
                builder.setTables("feeds");
                builder.appendWhere("parent_id=" + uri.getPathSegments().get(1));
                break;
            case FEED_BY_ID_URI:
                builder.setTables("feeds");
                builder.appendWhere("is_folder=0 AND _id=" + uri.getLastPathSegment());
                break;
            case FEEDS_URI:
                builder.setTables("feeds");
                builder.appendWhere("is_folder=0");
                // The defaults apply only when the caller gives no order: feeds sort by _id
                // ascending and news lists by newest pub_date first.
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "_id ASC";
                }
                break;
            case NEWS_BY_ID_URI:
                builder.setTables("news");
                builder.appendWhere("_id=" + uri.getLastPathSegment());
                break;
            case NEWS_URI:
                builder.setTables("news");
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "pub_date DESC";
                }
                break;
            case NEWS_IN_FEED_URI:
                builder.setTables("news");
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "pub_date DESC";
                }
                builder.appendWhere("feed_id=" + uri.getPathSegments().get(1));
                break;
            case NEWS_IN_FOLDER_URI:
                builder.setTables("news");
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "pub_date DESC";
                }
                builder.appendWhere("feed_id IN (SELECT _id FROM feeds WHERE parent_id="
                        + uri.getPathSegments().get(1) + ')');
                break;
            case NEWS_JOINED_FEED_URI:
                // The LEFT OUTER JOIN keeps news whose feed_id matches no feed, with null feed
                // columns. The projection map makes the builder translate requested column names
                // through RssContract.NEWS_PROJECTION_MAP.
                builder.setTables("news LEFT OUTER JOIN feeds ON (feeds._id = news.feed_id)");
                builder.setProjectionMap(RssContract.NEWS_PROJECTION_MAP);
                break;
            case NEWS_JOINED_FEED_BY_NEWS_ID_URI:
                builder.setTables("news LEFT OUTER JOIN feeds ON (feeds._id = news.feed_id)");
                builder.appendWhere("news._id=" + uri.getPathSegments().get(1));
                builder.setProjectionMap(RssContract.NEWS_PROJECTION_MAP);
                break;
            case NEWS_JOINED_FEED_IN_FEED_URI:
                builder.setTables("news LEFT OUTER JOIN feeds ON (feeds._id = news.feed_id)");
                builder.appendWhere("feeds._id=" + uri.getPathSegments().get(1));
                builder.setProjectionMap(RssContract.NEWS_PROJECTION_MAP);
                break;
            case NEWS_JOINED_FEED_IN_FOLDER_URI:
                builder.setTables("news LEFT OUTER JOIN feeds ON (feeds._id = news.feed_id)");
                builder.appendWhere("parent_id=" + uri.getPathSegments().get(1));
                builder.setProjectionMap(RssContract.NEWS_PROJECTION_MAP);
                break;
            default:
                throw new IllegalArgumentException("Illegal URI: " + uri);
        }

        // The builder joins the appendWhere condition and the caller's selection with AND. No
        // GROUP BY, HAVING or LIMIT is used.
        Cursor cursor = builder.query(openHelper.getReadableDatabase(), projection, selection, selectionArgs,
                null, null, sortOrder, null);
        Context context = getContext();
        if (context != null) {
            // Registers the request uri on the cursor, so a later notifyChange that reaches this
            // uri lets its observers reload.
            cursor.setNotificationUri(context.getContentResolver(), uri);
        }
        return cursor;
    }

    @Inject
    void setCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    /**
     * FOLDERS_URI and FEEDS_URI add no is_folder condition, so both update folder and feed rows
     * alike. The caller's selection is appended after " AND " in parentheses.
     */
    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table;
        StringBuilder where = new StringBuilder();
        int match = URI_MATCHER.match(uri);
        switch (match) {
            // Folder and feed ids both match on _id with no is_folder check, so either URI updates
            // whichever row has that id.
            case FOLDER_BY_ID_URI:
            case FEED_BY_ID_URI:
                table = "feeds";
                where.append("_id").append('=').append(uri.getLastPathSegment());
                break;
            case FOLDERS_URI:
            case FEEDS_URI:
                table = "feeds";
                break;
            case NEWS_BY_ID_URI:
                table = "news";
                where.append("_id").append('=').append(uri.getLastPathSegment());
                break;
            case NEWS_URI:
                table = "news";
                break;
            case NEWS_IN_FOLDER_URI:
                table = "news";
                where.append("feed_id").append(" IN (SELECT ").append("_id")
                        .append(" FROM ").append("feeds").append(" WHERE ")
                        .append("parent_id").append('=')
                        .append(uri.getPathSegments().get(1))
                        .append(')');
                break;
            case NEWS_IN_FEED_URI:
                table = "news";
                where.append("feed_id").append('=').append(uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Illegal URI: " + uri);
        }
        if (!TextUtils.isEmpty(selection)) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append('(').append(selection).append(')');
        }

        // With CONFLICT_IGNORE a row whose update breaks a constraint is left unchanged and not
        // counted in result.
        int result = openHelper.getWritableDatabase()
                .updateWithOnConflict(table, values, where.toString(), selectionArgs, SQLiteDatabase.CONFLICT_IGNORE);
        if (result > 0) {
            notifyChanges(match, uri);
        }
        return result;
    }
}
