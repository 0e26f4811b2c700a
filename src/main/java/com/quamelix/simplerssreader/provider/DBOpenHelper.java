/*
 * Creates and migrates the SQLite database that holds the feeds and news tables. On a fresh
 * database, onCreate builds both tables and inserts one root folder row named from the
 * uncategorized string resource. On an existing database, onUpgrade applies, in ascending order,
 * every step whose threshold is above the stored version. The trigger statements keep
 * feeds.new_count equal to the count of unread news. They are created only by the version-18 step
 * and dropped again by the version-20 step.
 */
package com.quamelix.simplerssreader.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quamelix.simplerssreader.R;

class DBOpenHelper extends SQLiteOpenHelper {

    private static final String NAME = "rssfeed.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version. Each raise needs
     * a matching oldVersion check there, and a column added for upgrades also belongs in the
     * CREATE TABLE strings for fresh databases.
     */
    private static final int VERSION = 23;
    /**
     * The UPDATE has no WHERE clause, so every feed's new_count is recounted, not only the feed
     * whose news row changed.
     */
    private static final String CREATE_READ_UPDATE_TRIGGER = "CREATE TRIGGER IF NOT EXISTS read_update_trigger AFTER UPDATE OF read_flag"
            + " ON news"
            + " BEGIN "
            + "UPDATE feeds SET new_count = (SELECT COUNT(*) FROM news WHERE read_flag=0 AND feed_id"
            + "=feeds._id); "
            + "END";
    private static final String CREATE_READ_INSERT_TRIGGER = "CREATE TRIGGER IF NOT EXISTS read_insert_trigger AFTER INSERT ON news"
            + " BEGIN "
            + "UPDATE feeds SET new_count = (SELECT COUNT(*) FROM news WHERE read_flag=0 AND feed_id"
            + "=feeds._id); "
            + "END";
    private static final String CREATE_READ_DELETE_TRIGGER = "CREATE TRIGGER IF NOT EXISTS read_delete_trigger AFTER DELETE ON news"
            + " BEGIN "
            + "UPDATE feeds SET new_count = (SELECT COUNT(*) FROM news WHERE read_flag=0 AND feed_id"
            + "=feeds._id); "
            + "END";

    private static final String DROP_READ_UPDATE_TRIGGER = "DROP TRIGGER IF EXISTS read_update_trigger";
    private static final String DROP_READ_INSERT_TRIGGER = "DROP TRIGGER IF EXISTS read_insert_trigger";
    private static final String DROP_READ_DELETE_TRIGGER = "DROP TRIGGER IF EXISTS read_delete_trigger";
    private static final String CREATE_TABLE_FEEDS = "CREATE TABLE feeds ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "parent_id INTEGER, "
            + "is_folder INTEGER(1), "
            + "position INTEGER, "
            + "view_mode INTEGER(1) DEFAULT 0, "
            + "url TEXT UNIQUE, "
            + "title TEXT, "
            + "description TEXT, "
            + "icon_path TEXT, "
            + "last_build_date INTEGER, "
            + "last_update_date INTEGER, "
            + "newest_entry_date INTEGER, "
            + "error TEXT, "
            + "resolved_flag INTEGER(1), "
            + "offline_flag INTEGER(1), "
            + "wifi_only_flag INTEGER(1)"
            + ")";
    private static final String CREATE_TABLE_NEWS = "CREATE TABLE news ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "feed_id INTEGER, "
            + "title TEXT, "
            + "url TEXT, "
            + "description TEXT, "
            + "first_line TEXT, "
            + "full_text TEXT, "
            + "author TEXT, "
            + "guid TEXT, "
            + "category TEXT, "
            + "pub_date INTEGER, "
            + "save_date INTEGER, "
            + "enclosure_url TEXT, "
            + "read_flag INTEGER(1), "
            + "images_cached INTEGER(1), "
            + "important_flag INTEGER(1)"
            + ")";

    /**
     * Used as both the title and the url of the root folder row. Because feeds.url is UNIQUE, a
     * second root with the same name is rejected, and db.insert then returns -1 instead of
     * throwing.
     */
    private final String rootGroupName;

    DBOpenHelper(Context context) {
        super(context, NAME, null, VERSION);
        rootGroupName = context.getResources().getString(R.string.uncategorized);
    }

    /**
     * Inserts the root folder and returns its row id; the version-19 step stores that id as
     * parent_id of every plain feed.
     */
    private long createRootGroup(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("title", rootGroupName);
        values.put("url", rootGroupName);
        values.put("is_folder", 1);
        values.put("resolved_flag", 0);
        return db.insert("feeds", null, values);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // onConfigure runs before onCreate and onUpgrade on each open, so write-ahead logging is
        // already active during migration and lets readers proceed while a writer is active.
        db.enableWriteAheadLogging();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FEEDS);
        db.execSQL(CREATE_TABLE_NEWS);
        createRootGroup(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps are separate ifs, not else-ifs, so an old database passes through every later
        // step in order. For example, oldVersion 18 runs the 19 through 23 steps.
        if (oldVersion < 17) {
            db.execSQL("ALTER TABLE news ADD COLUMN full_text TEXT");
            db.execSQL("ALTER TABLE news ADD COLUMN author TEXT");
            db.execSQL("ALTER TABLE news ADD COLUMN guid TEXT");
            db.execSQL("ALTER TABLE feeds ADD COLUMN is_folder INTEGER(1) DEFAULT 0");
            db.execSQL("ALTER TABLE feeds ADD COLUMN parent_id INTEGER");
            db.execSQL("ALTER TABLE feeds ADD COLUMN position INTEGER");
            db.execSQL("ALTER TABLE feeds ADD COLUMN view_mode INTEGER(1) DEFAULT 0");
        }
        if (oldVersion < 18) {
            createTriggers(db);
        }
        if (oldVersion < 19) {
            // Every existing row is marked as a non-folder before the root is inserted, so the
            // update below re-parents all old feeds but not the root (is_folder=1). The
            // transaction keeps the root and the re-parenting together.
            db.beginTransactionNonExclusive();
            try {
                db.execSQL("UPDATE feeds SET is_folder=0");
                long rootId = createRootGroup(db);
                ContentValues values = new ContentValues();
                values.put("parent_id", rootId);
                db.update("feeds", values, "is_folder=0", null);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        if (oldVersion < 20) {
            // An upgrade from below 18 creates the triggers and then drops them in the same pass.
            dropTriggers(db);
        }
        if (oldVersion < 21) {
            db.execSQL("ALTER TABLE news ADD COLUMN first_line TEXT");
        }
        if (oldVersion < 22) {
            db.beginTransactionNonExclusive();
            try {
                // Adds the column and backfills it with each feed's latest news pub_date in one
                // transaction; a feed with no news gets NULL from MAX.
                db.execSQL("ALTER TABLE feeds ADD COLUMN newest_entry_date INTEGER");
                db.execSQL("UPDATE feeds SET newest_entry_date"
                        + " = (SELECT MAX(pub_date) FROM news"
                        + " WHERE feed_id=feeds._id)");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        if (oldVersion < 23) {
            // DEFAULT 0 gives existing news rows images_cached=0 rather than NULL.
            db.execSQL("ALTER TABLE news ADD COLUMN images_cached INTEGER(1) DEFAULT 0");
        }
    }

    private void createTriggers(SQLiteDatabase db) {
        db.beginTransactionNonExclusive();
        try {
            db.execSQL(CREATE_READ_UPDATE_TRIGGER);
            db.execSQL(CREATE_READ_INSERT_TRIGGER);
            db.execSQL(CREATE_READ_DELETE_TRIGGER);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void dropTriggers(SQLiteDatabase db) {
        db.beginTransactionNonExclusive();
        try {
            db.execSQL(DROP_READ_DELETE_TRIGGER);
            db.execSQL(DROP_READ_INSERT_TRIGGER);
            db.execSQL(DROP_READ_UPDATE_TRIGGER);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
