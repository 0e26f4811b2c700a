/*
 * Robolectric tests that open SingleNewsActivity on one feed of three entries, inserted through
 * the content provider in setUp with publication times of 1, 2 and 3 seconds. Each test calls
 * start() to open the middle entry as the list or the widget would. It then checks the toolbar's
 * "page/total" title, the read and favourite flags read back through the provider, the intents the
 * screen starts, and the HTML last loaded into the shown page's WebView. Touch and key helpers
 * post synthetic events and then advance the main looper's clock, and tearDown takes down
 * whichever controller start() created.
 */
package com.quamelix.simplerssreader.activity;

import static com.quamelix.simplerssreader.activity.ManageFeedsActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.fragment.NewsItemFragment;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.util.PrefsUtility;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SingleNewsActivityTest {

    private Application app;
    private long feed;
    /**
     * Ids of the entries dated 1, 2 and 3 seconds; the pager orders them newest first, so newest
     * is page 1/3, middle 2/3 and oldest 3/3.
     */
    private long oldest;
    private long middle;
    private long newest;
    /**
     * Set by start() and left null by any test that never starts the screen, which is why tearDown
     * checks it.
     */
    private ActivityController<SingleNewsActivity> controller;
    private SingleNewsActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put("parent_id", 1);
        values.put("is_folder", 0);
        values.put("url", "http://a.org/rss");
        values.put("title", "Feed A");
        values.put("resolved_flag", 1);
        // The provider returns the new row's Uri; parseId takes the id from its last path segment.
        feed = ContentUris.parseId(app.getContentResolver().insert(RssUriHelper.URI_FEEDS, values));
        oldest = entry(feed, 1, "one");
        middle = entry(feed, 2, "two");
        newest = entry(feed, 3, "three");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    // ---- the pager ----

    @Test
    public void pagerShowsChosenEntryPagesInListOrderAndMarksShownEntriesRead() {
        start(false);
        // waitUntil is shared from ManageFeedsActivityTest; the title reads 2/3 once the pager has
        // settled on the middle of the three entries.
        waitUntil(() -> "2/3".equals(title()));
        assertEquals("Feed A", toolbar().getSubtitle());
        assertEquals(middle, activity.getCurrentItemId());
        // Only the page actually shown is marked read: the entries on either side of it are still
        // unread at this point.
        waitUntil(() -> isSet(middle, "read_flag"));
        assertFalse(isSet(newest, "read_flag"));
        assertFalse(isSet(oldest, "read_flag"));

        // The list shows the newest first, and so does the pager.
        pager().setCurrentItem(2);
        // Index 2 is the third and last page, the oldest entry, so the title becomes 3/3.
        waitUntil(() -> "3/3".equals(title()));
        assertEquals(oldest, activity.getCurrentItemId());
        waitUntil(() -> isSet(oldest, "read_flag"));
        pager().setCurrentItem(0);
        waitUntil(() -> "1/3".equals(title()));
        assertEquals(newest, activity.getCurrentItemId());
        waitUntil(() -> isSet(newest, "read_flag"));
    }

    // ---- the actions, from the menu and from the full-screen strip ----

    @Test
    public void menuActsOnCurrentEntry() {
        start(false);
        // Waiting for the description "text two" makes sure the middle page's WebView has loaded
        // before any action runs on it.
        WebView page = loadedPage("text two");

        shadowOf(activity).clickMenuItem(R.id.action_fav_item);
        waitUntil(() -> isSet(middle, "important_flag"));
        shadowOf(activity).clickMenuItem(R.id.action_share_item);
        // assertShared and assertBrowsed each pop the next started intent, so every action is
        // checked right after it runs.
        assertShared("http://a.org/two");
        shadowOf(activity).clickMenuItem(R.id.action_open_browser);
        assertBrowsed("http://a.org/two");
        // Full text is a toggle: the first click loads the stored full_text "full two", the second
        // reloads the feed description "text two" into the same WebView.
        shadowOf(activity).clickMenuItem(R.id.action_full_text);
        assertTrue(html(page).contains("full two"));
        shadowOf(activity).clickMenuItem(R.id.action_full_text);
        assertTrue(html(page).contains("text two"));
    }

    @Test
    public void doubleTapEntersFullScreenWhereActionStripOffersSameActions() {
        start(false);
        WebView page = loadedPage("text two");
        View strip = activity.findViewById(R.id.fullscreen_actions_layout);
        // The action strip is in the layout but stays hidden until full screen is entered.
        assertEquals(View.GONE, strip.getVisibility());

        // doubleTap sends two taps 150 ms apart at the same point.
        doubleTap(page);
        assertTrue(activity.isFullScreen());
        assertFalse(activity.getSupportActionBar().isShowing());
        // Entering full screen both hides the action bar and sets the fullscreen system UI flag on
        // the decor view.
        assertNotEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(View.VISIBLE, strip.getVisibility());

        strip.findViewById(R.id.action_fav_item).performClick();
        waitUntil(() -> isSet(middle, "important_flag"));
        strip.findViewById(R.id.action_share_item).performClick();
        assertShared("http://a.org/two");
        strip.findViewById(R.id.action_open_browser).performClick();
        assertBrowsed("http://a.org/two");
        TextView fullText = strip.findViewById(R.id.action_full_text);
        fullText.performClick();
        assertTrue(html(page).contains("full two"));
        // While the full text is shown, the strip's full-text button carries the action_feed_text
        // label, the way back to the feed's own text.
        assertEquals(app.getString(R.string.action_feed_text), fullText.getText().toString());

        // A single tap hides the strip, a tap on the strip itself too; a double tap leaves.
        tap(page);
        // Runs the main looper 400 ms ahead, well past the 150 ms gap doubleTap uses, before the
        // strip's visibility is read, so any delayed handling of the lone tap has run.
        idle(400);
        assertEquals(View.GONE, strip.getVisibility());
        tap(page);
        idle(400);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // A click on the strip itself hides it again while the screen stays in full-screen mode.
        strip.performClick();
        assertEquals(View.GONE, strip.getVisibility());
        assertTrue(activity.isFullScreen());
        doubleTap(page);
        assertFalse(activity.isFullScreen());
        assertTrue(activity.getSupportActionBar().isShowing());
        // Leaving full screen clears every system UI flag, not just the fullscreen one, and the
        // strip is hidden again.
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(View.GONE, strip.getVisibility());
    }

    // ---- volume keys, widget ----

    @Test
    public void volumeKeysPageOnlyWhenThatSettingIsOn() {
        start(false);
        waitUntil(() -> "2/3".equals(title()));
        // With the preference at its default the volume key is not used for paging, so the title
        // stays 2/3.
        pressVolume(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals("2/3", title());

        // commit() writes synchronously, so the value is stored before the pause and resume that
        // follow.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(PrefsUtility.Keys.VOLUME_KEYS_ENABLED, true).commit();
        // The screen is paused and resumed after the setting changes; the test relies on that
        // cycle for the new value to take effect.
        controller.pause().resume();
        // Each key press waits for the shown page to finish loading first: "text two" on the
        // middle page, then "text one" on the oldest.
        loadedPage("text two");
        pressVolume(KeyEvent.KEYCODE_VOLUME_DOWN);
        // Volume down moves one page toward the older end of the list, and volume up moves one
        // page back.
        waitUntil(() -> "3/3".equals(title()));
        loadedPage("text one");
        pressVolume(KeyEvent.KEYCODE_VOLUME_UP);
        waitUntil(() -> "2/3".equals(title()));
    }

    @Test
    public void startedFromWidgetShowsAllEntriesAndUpReturnsToFeedList() {
        // An entry of another feed id: opened from the widget every entry is paged, newest first,
        // so the order is other, three, two, one and the middle entry becomes 3/4.
        entry(feed + 1, 4, "other");
        start(true);
        waitUntil(() -> "3/4".equals(title()));

        // android.R.id.home is the Up button; opened from the widget it starts the feed list and
        // finishes this screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void widgetTapWhileOpenMovesToTheTappedEntry() {
        start(true);
        waitUntil(() -> "2/3".equals(title()));
        // the widget's items open this screen with FLAG_ACTIVITY_SINGLE_TOP
        controller.newIntent(new Intent(app, SingleNewsActivity.class)
                .putExtra(SingleNewsActivity.EXTRA_NEWS_ID, oldest)
                .putExtra(SingleNewsActivity.EXTRA_FROM_WIDGET, true));
        // newIntent hands the extras to the running activity instead of creating a new one; with
        // only the news id and the widget flag the pager must move to the oldest entry, page 3/3.
        waitUntil(() -> "3/3".equals(title()));
        assertEquals(oldest, activity.getCurrentItemId());
    }

    // ---- helpers ----

    private long entry(long feedId, long date, String name) {
        ContentValues values = new ContentValues();
        values.put("feed_id", feedId);
        values.put("title", "Entry " + name);
        values.put("url", "http://a.org/" + name);
        values.put("description", "text " + name);
        values.put("full_text", "full " + name);
        values.put("pub_date", date * 1000L);
        values.put("read_flag", 0);
        values.put("important_flag", 0);
        return ContentUris.parseId(app.getContentResolver().insert(RssUriHelper.URI_NEWS, values));
    }

    /** Starts the screen on the middle entry as the list (or the widget) starts it. */
    private void start(boolean fromWidget) {
        Intent intent = new Intent(app, SingleNewsActivity.class)
                .putExtra(SingleNewsActivity.EXTRA_NEWS_ID, middle)
                .putExtra(SingleNewsActivity.EXTRA_FEED_ID, feed)
                .putExtra(SingleNewsActivity.EXTRA_IS_GROUP, false)
                .putExtra(SingleNewsActivity.EXTRA_FEED_TITLE, "Feed A")
                .putExtra(SingleNewsActivity.EXTRA_FROM_WIDGET, fromWidget);
        // setup() takes the activity through create, start and resume and makes it visible before
        // the test touches it.
        controller = Robolectric.buildActivity(SingleNewsActivity.class, intent).setup();
        activity = controller.get();
    }

    private Toolbar toolbar() {
        return activity.findViewById(R.id.toolbar);
    }

    private String title() {
        CharSequence title = toolbar().getTitle();
        // Turns the CharSequence title into a String and passes null through, so the equals checks
        // inside waitUntil never throw.
        return title == null ? null : title.toString();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.news_pager);
    }

    /** The web view of the page shown, once it holds the given text. */
    private WebView loadedPage(String text) {
        // A one-element array lets the lambda hand the found WebView back to this method.
        WebView[] page = new WebView[1];
        waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // The pager can also keep neighbouring pages alive; the user-visible hint and an
                // existing view pick out the page on screen.
                if (f instanceof NewsItemFragment && f.getUserVisibleHint() && f.getView() != null) {
                    page[0] = f.getView().findViewById(R.id.news_web_description);
                    // The first visible page decides the result; if its HTML does not hold the
                    // text yet, waitUntil polls again.
                    return html(page[0]).contains(text);
                }
            }
            return false;
        });
        return page[0];
    }

    private static String html(WebView page) {
        // Reads what the shadow recorded from the last loadDataWithBaseURL call, or an empty
        // string if nothing has been loaded yet.
        return shadowOf(page).getLastLoadDataWithBaseURL() == null ? ""
                : shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    private boolean isSet(long entryId, String flag) {
        try (Cursor c = app.getContentResolver().query(RssUriHelper.getNewsEntryUri(entryId),
                new String[]{flag}, null, null, null)) {
            // A missing row reads as not set rather than failing the test.
            return c.moveToFirst() && c.getInt(0) == 1;
        }
    }

    private void assertShared(String url) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private void assertBrowsed(String url) {
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    private void pressVolume(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // The short looper advance lets work posted by the key handling run before the title is
        // checked.
        idle(20);
    }

    private static void tap(View view, long down) {
        // Both events are at point (10, 10) and share one down time; the up comes 50 ms after the
        // down.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static void tap(View view) {
        tap(view, SystemClock.uptimeMillis());
    }

    private static void doubleTap(View view) {
        long now = SystemClock.uptimeMillis();
        tap(view, now);
        tap(view, now + 150);
        idle(20);
    }

    private static void idle(long millis) {
        // idleFor advances the main looper's clock and runs every task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
