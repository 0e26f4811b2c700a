/*
 * Checks that ClearOldTask deletes news rows by age, read state and favourite flag according to
 * the clear-interval preferences, and that it deletes the image folder of each removed row. Each
 * test first stores the preferences with setPrefs. It then inserts rows whose pub_date is set back
 * from the shared `now`, runs the task once, and compares the titles that remain in sorted order.
 * Intervals are stored as strings of milliseconds, and the tests expect "-1" to leave that kind of
 * entry alone.
 */
package com.quamelix.simplerssreader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.quamelix.simplerssreader.provider.RssUriHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClearOldTaskTest {
    /**
     * Equals 86,400,000 ms, and every age used below is a multiple or fraction of it.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken once per test so that all pub_date values are offsets from the same moment; for
     * example, an age of 2 * DAY stores a date two days before `now`.
     */
    private final long now = System.currentTimeMillis();

    /**
     * Returns the id parsed from the URI that the provider hands back, and cacheDirOf uses that id
     * as the image folder name; the read and important flags are passed as 0 or 1.
     */
    private long insert(String title, long age, int read, int important) {
        ContentValues values = new ContentValues();
        values.put("feed_id", 1);
        values.put("title", title);
        values.put("pub_date", now - age);
        values.put("read_flag", read);
        values.put("important_flag", important);
        return ContentUris.parseId(app.getContentResolver().insert(RssUriHelper.URI_NEWS, values));
    }

    private void setPrefs(String readInterval, String unreadInterval, boolean keepFavorites) {
        // commit() writes synchronously, so the values are already stored when the task runs on
        // the next lines.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(PrefsUtility.Keys.CLEAR_READ_INTERVAL, readInterval)
                .putString(PrefsUtility.Keys.CLEAR_UNREAD_INTERVAL, unreadInterval)
                .putBoolean(PrefsUtility.Keys.KEEP_FAVORITES, keepFavorites)
                .commit();
    }

    private List<String> remainingTitles() {
        // Ordering by title keeps the a-d prefixes in alphabetical order, so the expected lists
        // can be written in that order.
        Cursor c = app.getContentResolver().query(RssUriHelper.URI_NEWS, new String[]{"title"},
                null, null, "title");
        List<String> titles = new ArrayList<>();
        while (c.moveToNext()) {
            titles.add(c.getString(0));
        }
        c.close();
        return titles;
    }

    private File cacheDirOf(long newsId) {
        File dir = new File(CacheManager.getImagesDirectory(app), String.valueOf(newsId));
        // mkdirs returns false if the folder already exists or cannot be made, so this guarantees
        // a fresh folder that the test can watch.
        assertTrue(dir.mkdirs());
        return dir;
    }

    @Test
    public void removesReadEntriesPastIntervalAndTheirImagesButKeepsFavourites() {
        // Only read entries older than one day should go: "a" is removed, "b" is the same age but
        // is a favourite, "c" is half a day old, and "d" is unread.
        setPrefs(String.valueOf(DAY), "-1", true);
        File oldReadImages = cacheDirOf(insert("a old read", 2 * DAY, 1, 0));
        File favouriteImages = cacheDirOf(insert("b old read favourite", 2 * DAY, 1, 1));
        insert("c new read", DAY / 2, 1, 0);
        insert("d old unread", 2 * DAY, 0, 0);

        new ClearOldTask().run();

        assertEquals(Arrays.asList("b old read favourite", "c new read", "d old unread"), remainingTitles());
        assertFalse(oldReadImages.exists());
        assertTrue(favouriteImages.exists());
    }

    @Test
    public void unreadIntervalAppliesAndFavouritesGoWhenNotKept() {
        // Now only unread entries older than a day should go, and favourites are no longer
        // protected: "b" is removed despite its flag, while "a" stays because read clearing is
        // off.
        setPrefs("-1", String.valueOf(DAY), false);
        insert("a old read", 2 * DAY, 1, 0);
        insert("b old unread favourite", 2 * DAY, 0, 1);
        insert("c new unread", DAY / 2, 0, 0);

        new ClearOldTask().run();

        assertEquals(Arrays.asList("a old read", "c new unread"), remainingTitles());
    }
}
