/*
 * Checks that a selection given with a news-in-feed URI stays inside that feed even when it
 * contains OR. One row in feed 1 and one row in feed 2 both match the selections. An update and a
 * delete through feed 1's URI must each count one row, and afterwards the row in feed 2 must still
 * exist and still be unread.
 */
package com.quamelix.simplerssreader.provider;

import static com.quamelix.simplerssreader.TestUtil.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's content provider, through the app's ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class RssContentProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void selectionWithOrStaysInsideTheFeedOfTheUri() {
        long other = insert(RssUriHelper.URI_NEWS, "feed_id", 2, "title", "Other", "read_flag", 0, "important_flag", 1);
        insert(RssUriHelper.URI_NEWS, "feed_id", 1, "title", "Own", "read_flag", 0, "important_flag", 1);
        ContentValues read = new ContentValues();
        read.put("read_flag", 1);
        // If the OR escaped the feed restriction, the row in feed 2 would match as well and the
        // count would be 2.
        assertEquals(1, resolver.update(RssUriHelper.getNewsInFeedUri(1), read, "read_flag=0 OR important_flag=1", null));
        assertEquals(1, resolver.delete(RssUriHelper.getNewsInFeedUri(1), "read_flag=1 OR important_flag=1", null));
        // The row in feed 2 is still found and its read_flag is still 0, so neither the update nor
        // the delete reached it.
        try (Cursor c = resolver.query(RssUriHelper.getNewsEntryUri(other), new String[]{"read_flag"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(0, c.getInt(0));
        }
    }
}
