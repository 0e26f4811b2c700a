/*
 * Robolectric tests of the main feed list screen. Each test starts from a root folder, a Tech
 * folder, two feeds and three entries inserted through the provider, then drives the drawer, sort
 * popup, back button, floating button and option dialogs. It checks the result by reading the item
 * ids of the news RecyclerView. Loading happens off the main thread, so checks poll through
 * waitFor, and settle advances the drawer's slide frame by frame. The start helper stores
 * first_run as false and asserts that the activity starts nothing else.
 */
package com.quamelix.simplerssreader.activity;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.fragment.dialog.FeedOptionsDialog;
import com.quamelix.simplerssreader.fragment.dialog.GroupOptionsDialog;
import com.quamelix.simplerssreader.fragment.dialog.RateDialog;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.util.PrefsUtility;
import com.quamelix.simplerssreader.view.ScrollAwareFABBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.quamelix.simplerssreader.TestUtil.idle;
import static com.quamelix.simplerssreader.TestUtil.insert;
import static com.quamelix.simplerssreader.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Row ids filled in by setUp. The entries a1, a2 and b1 have pub_date 1000, 2000 and 3000, so
     * newest first reads b1, a2, a1.
     */
    private long rootId, techId, feedA, feedB, a1, a2, b1;

    @Before
    public void setUp() {
        // The root folder is the row with resolved_flag=0 that exists before setUp runs; its id
        // becomes Feed A's parent.
        Cursor c = app.getContentResolver().query(RssUriHelper.URI_FOLDERS, null, "resolved_flag=0", null, null);
        c.moveToFirst();
        rootId = c.getLong(c.getColumnIndex("_id"));
        c.close();
        // Tech is a user folder that holds only Feed B, so choosing it in the drawer should show
        // just b1.
        techId = insert(RssUriHelper.URI_FOLDERS, "title", "Tech", "url", "Tech", "resolved_flag", 1);
        feedA = insert(RssUriHelper.URI_FEEDS, "title", "Feed A", "url", "http://a", "is_folder", 0, "parent_id", rootId);
        feedB = insert(RssUriHelper.URI_FEEDS, "title", "Feed B", "url", "http://b", "is_folder", 0, "parent_id", techId);
        // Only a2 is marked important, which is why Favorites later shows [a2] alone.
        a1 = insert(RssUriHelper.URI_NEWS, "title", "A1", "feed_id", feedA, "pub_date", 1000, "read_flag", 0, "important_flag", 0);
        a2 = insert(RssUriHelper.URI_NEWS, "title", "A2", "feed_id", feedA, "pub_date", 2000, "read_flag", 0, "important_flag", 1);
        b1 = insert(RssUriHelper.URI_NEWS, "title", "B1", "feed_id", feedB, "pub_date", 3000, "read_flag", 0, "important_flag", 0);
    }

    @Test
    public void startReachesFeedListWithStoredEntries() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash screen forwards to FeedListActivity and finishes itself; the intent it
        // started is reused to build the list screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FeedListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        FeedListActivity activity = Robolectric.buildActivity(FeedListActivity.class, next).setup().get();
        // Newest pub_date first gives b1 (3000), a2 (2000), a1 (1000).
        waitFor(() -> shownIds(activity).equals(Arrays.asList(b1, a2, a1)));
        assertEquals("All items", activity.getTitle().toString());
        // the first run shows the drawer once
        settle(activity);
        assertTrue(drawer(activity).isDrawerOpen(GravityCompat.START));
        // After the drawer has been shown, first_run is stored as false, so later starts skip it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("first_run", true));
    }

    @Test
    public void startClearsReadEntriesPastTheInterval() {
        ContentValues read = new ContentValues();
        read.put("read_flag", 1);
        app.getContentResolver().update(RssUriHelper.getNewsEntryUri(a1), read, null, null);
        // The interval is a string of milliseconds: 24 * 3600_000 = 86400000, one day. a1 is the
        // only read entry and the only one expected to be missing after start.
        prefs().putString(PrefsUtility.Keys.CLEAR_READ_INTERVAL, String.valueOf(24 * 3600_000L)).commit();
        FeedListActivity activity = start();
        waitFor(() -> shownIds(activity).equals(Arrays.asList(b1, a2)));
    }

    @Test
    public void flatDrawerShowsChosenFeedAndFavorites() {
        FeedListActivity activity = start();
        ListView list = activity.findViewById(R.id.drawer_list);
        // With groups off, the drawer lists only the two feeds, in an order the test does not rely
        // on; position picks Feed A's row by its id.
        waitFor(() -> list.getCount() == 2);
        int position = list.getItemIdAtPosition(0) == feedA ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, feedA);
        waitFor(() -> shownIds(activity).equals(Arrays.asList(a2, a1)));
        assertEquals("Feed A", activity.getTitle().toString());
        assertEquals("Feed A", activity.getFeedTitle());

        activity.findViewById(R.id.drawer_favorites).performClick();
        waitFor(() -> shownIds(activity).equals(Arrays.asList(a2)));
        assertEquals("Favorites", activity.getTitle().toString());

        // A long click on a feed row opens FeedOptionsDialog; idle lets the fragment transaction
        // run before the dialog is looked up by tag.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, feedA);
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(FeedOptionsDialog.TAG));
    }

    @Test
    public void groupedDrawerShowsChosenFolderAndFeed() {
        prefs().putBoolean("groups.enabled", true).commit();
        FeedListActivity activity = start();
        ExpandableListView list = activity.findViewById(R.id.drawer_list);
        // both folders open by themselves: 2 folders + 2 feeds
        waitFor(() -> list.getCount() == 4);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Group order is not assumed: tech is whichever group index carries techId, and root is
        // the other of the two indexes (1 - tech).
        int tech = adapter.getGroupId(0) == techId ? 0 : 1;
        int root = 1 - tech;

        // performItemClick takes flat positions, which count group headers and expanded children
        // together, so each packed position is converted first.
        int techFlat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(tech));
        list.performItemClick(adapter.getGroupView(tech, true, null, list), techFlat, techId);
        waitFor(() -> shownIds(activity).equals(Arrays.asList(b1)));
        assertEquals("Tech", activity.getTitle().toString());

        // Child 0 of the root group is Feed A, the only feed whose parent_id is rootId.
        int feedFlat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(root, 0));
        list.performItemClick(adapter.getChildView(root, 0, true, null, list), feedFlat, feedA);
        waitFor(() -> shownIds(activity).equals(Arrays.asList(a2, a1)));
        assertEquals("Feed A", activity.getTitle().toString());

        // long clicks: the root folder has no options, a user folder and a feed have
        int rootFlat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(root));
        // false means the listener did not consume the long click, so no options dialog is opened
        // for the root folder.
        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list,
                adapter.getGroupView(root, true, null, list), rootFlat, rootId));
        list.getOnItemLongClickListener().onItemLongClick(list, adapter.getGroupView(tech, true, null, list), techFlat, techId);
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(GroupOptionsDialog.TAG));
        list.getOnItemLongClickListener().onItemLongClick(list,
                adapter.getChildView(root, 0, true, null, list), feedFlat, feedA);
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(FeedOptionsDialog.TAG));
    }

    @Test
    public void backWithOpenDrawerSettingOpensDrawerFirst() {
        // With open_drawer set, the first back press opens the drawer instead of leaving, and the
        // second, with the drawer open, finishes the activity.
        prefs().putString("back.button", "open_drawer").commit();
        FeedListActivity activity = start();
        activity.onBackPressed();
        // settle plays the slide to its end, so isDrawerOpen reports the finished state.
        settle(activity);
        assertTrue(drawer(activity).isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        settle(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingAfterEnoughLaunchesAsksForRatingUntilAnswered() {
        // With launches_count at 9 before this start, leaving shows RateDialog instead of
        // finishing.
        prefs().putInt("app.launches_count", 9).commit();
        FeedListActivity activity = start();
        activity.onBackPressed();
        idle();
        DialogFragment rate = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(RateDialog.TAG);
        assertNotNull(rate);
        assertFalse(activity.isFinishing());

        // Cancelling the dialog is not taken as an answer: the next back press shows the dialog
        // again.
        rate.getDialog().cancel();
        idle();
        activity.onBackPressed();
        idle();
        rate = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(RateDialog.TAG);
        assertNotNull(rate);
        ((AlertDialog) rate.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the positive answer, the activity finishes and the stored launch count is reset to
        // 0.
        assertTrue(activity.isFinishing());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("app.launches_count", -1));
    }

    @Test
    public void sortPopupShowsSortInForce() {
        FeedListActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        RadioGroup sort = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sort_radio_group);
        // The popup's radio group shows the sort in force, here newest first, which is the
        // default.
        assertEquals(R.id.radio_newest, sort.getCheckedRadioButtonId());
        sort.check(R.id.radio_oldest);
        // Picking oldest reverses the order to a1, a2, b1.
        waitFor(() -> shownIds(activity).equals(Arrays.asList(a1, a2, b1)));
    }

    @Test
    public void sortPopupShowsFavoritesSortAndLeavesIt() {
        // The FAVORITES sort shows only important entries (here a2). Picking oldest afterwards
        // brings back all three in ascending date order.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("news.sort", "FAVORITES").commit();
        FeedListActivity activity = start();
        waitFor(() -> shownIds(activity).equals(Arrays.asList(a2)));
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        RadioGroup sort = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sort_radio_group);
        assertEquals(R.id.radio_favorite, sort.getCheckedRadioButtonId());
        sort.check(R.id.radio_oldest);
        waitFor(() -> shownIds(activity).equals(Arrays.asList(a1, a2, b1)));
    }

    @Test
    public void markReadButtonHidesWhileScrollingDownAndShowsOnScrollingUp() {
        FeedListActivity activity = start();
        // Waits for all three entries so the news list is filled before scrolling is simulated.
        waitFor(() -> shownIds(activity).size() == 3);
        FloatingActionButton fab = activity.findViewById(R.id.mark_read_fab);
        CoordinatorLayout parent = (CoordinatorLayout) fab.getParent();
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).getBehavior();
        assertTrue(behavior instanceof ScrollAwareFABBehavior);
        View list = activity.findViewById(R.id.news_list);
        // The behavior must accept a vertical nested scroll, since CoordinatorLayout only passes
        // onNestedScroll to behaviors that returned true here.
        assertTrue(behavior.onStartNestedScroll(parent, fab, list, list, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));

        // A dyConsumed of 20 means scrolling down, which hides the button; the call with -20
        // scrolls up and shows it again. idle lets any work posted for the hide or show run first.
        behavior.onNestedScroll(parent, fab, list, 0, 20, 0, 0, ViewCompat.TYPE_TOUCH);
        idle();
        assertEquals(View.INVISIBLE, fab.getVisibility());
        behavior.onNestedScroll(parent, fab, list, 0, -20, 0, 0, ViewCompat.TYPE_TOUCH);
        idle();
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    @Test
    public void drawerFeedOptionsClearTheUpdateDateAndDeleteAllButFavouriteEntries() {
        // Feed A gets non-zero dates so that resetting them to 0 can be observed.
        ContentValues dates = new ContentValues();
        dates.put("last_update_date", 5000);
        dates.put("newest_entry_date", 2000);
        app.getContentResolver().update(RssUriHelper.getFeedUri(feedA), dates, null, null);
        FeedListActivity activity = start();
        ListView list = activity.findViewById(R.id.drawer_list);
        waitFor(() -> list.getCount() == 2);
        int position = list.getItemIdAtPosition(0) == feedA ? 0 : 1;

        // Row 3 of the feed options dialog resets last_update_date and newest_entry_date to 0.
        // Rows are chosen by index, so the test depends on the dialog's row order.
        chooseFeedOption(activity, list, position, 3);
        waitFor(() -> {
            try (Cursor c = app.getContentResolver().query(RssUriHelper.getFeedUri(feedA),
                    new String[]{"last_update_date", "newest_entry_date"}, null, null, null)) {
                return c.moveToFirst() && c.getLong(0) == 0 && c.getLong(1) == 0;
            }
        });
        // favourites are kept unless the setting says otherwise
        chooseFeedOption(activity, list, position, 5);
        // Row 5 deletes Feed A's entries except the favourite a2, so b1 and a2 remain, newest
        // first.
        waitFor(() -> shownIds(activity).equals(Arrays.asList(b1, a2)));
    }

    /**
     * Opens the options of the drawer row at position with a long click, then clicks the given row
     * of the dialog's list, passing the row index as the item id.
     */
    private static void chooseFeedOption(FeedListActivity activity, ListView list, int position, int row) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list),
                position, list.getItemIdAtPosition(position));
        idle();
        ListView rows = ((AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FeedOptionsDialog.TAG)).getDialog()).getListView();
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        idle();
    }

    private FeedListActivity start() {
        prefs().putBoolean("first_run", false).commit();
        FeedListActivity activity = Robolectric.setupActivity(FeedListActivity.class);
        idle();
        // Nothing else may have been started, so the list stays the current screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        return activity;
    }

    private android.content.SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    private static DrawerLayout drawer(FeedListActivity activity) {
        return activity.findViewById(R.id.drawer_layout);
    }

    /**
     * Reads the ids in adapter order. An adapter that is not set yet gives an empty list, so
     * waitFor keeps polling.
     */
    private static List<Long> shownIds(FeedListActivity activity) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.news_list)).getAdapter();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            ids.add(adapter.getItemId(i));
        }
        return ids;
    }

    /** Runs the drawer's slide as drawing frames would. */
    private static void settle(FeedListActivity activity) {
        // 50 rounds of 20 ms give the drawer one second of simulated frames; each computeScroll
        // moves the slide one step, as a drawn frame would.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer(activity).computeScroll();
        }
    }
}
