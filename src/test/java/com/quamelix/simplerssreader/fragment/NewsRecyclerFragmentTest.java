/*
 * Robolectric tests of the news list on FeedListActivity's main screen. setUp adds a folder named
 * Tech, feeds A and B under an existing folder, and entries A1, A2 and B1 with publication times
 * 1000, 2000 and 3000, A2 alone a favourite; it then opens the screen and waits until the list
 * shows B1, A2, A1, newest first. Tests act through the drawer, the long-press options dialog, the
 * toolbar menu, the sort popup, pull-to-refresh and row swipes. They check flags read back through
 * the provider, the list's item ids, and the activities and services the screen starts; most
 * helpers advance the main looper first so posted work and layout have run.
 */
package com.quamelix.simplerssreader.fragment;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.activity.FeedListActivity;
import com.quamelix.simplerssreader.activity.SingleNewsActivity;
import com.quamelix.simplerssreader.adapter.NewsRecyclerCursorAdapterAdvanced;
import com.quamelix.simplerssreader.fragment.dialog.DownloadModeDialog;
import com.quamelix.simplerssreader.fragment.dialog.EditFeedDialog;
import com.quamelix.simplerssreader.fragment.dialog.EntryOptionsDialog;
import com.quamelix.simplerssreader.fragment.dialog.GroupAddEditDialog;
import com.quamelix.simplerssreader.provider.RssContentProvider;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.service.ArticleExtractorService;
import com.quamelix.simplerssreader.service.UpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static com.quamelix.simplerssreader.TestUtil.idle;
import static com.quamelix.simplerssreader.TestUtil.insert;
import static com.quamelix.simplerssreader.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news list of the main screen: opening, entry options, list menu, pull-to-refresh and swipes. */
@RunWith(RobolectricTestRunner.class)
public class NewsRecyclerFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Row ids from setUp; the list of all entries shows them as b1, a2, a1.
     */
    private long techId, feedA, feedB, a1, a2, b1;
    private FeedListActivity activity;

    @Before
    public void setUp() {
        // Looks up a folder with resolved_flag 0 to parent both feeds; moveToFirst's result is not
        // checked, so such a folder must already be in the database when the test starts.
        Cursor c = app.getContentResolver().query(RssUriHelper.URI_FOLDERS, null, "resolved_flag=0", null, null);
        c.moveToFirst();
        long rootId = c.getLong(c.getColumnIndex("_id"));
        c.close();
        // Tech holds no feeds; feedSettingsOpensTheEditorOfTheFeedOrFolder selects it to reach the
        // folder editor.
        techId = insert(RssUriHelper.URI_FOLDERS, "title", "Tech", "url", "Tech", "resolved_flag", 1);
        feedA = insert(RssUriHelper.URI_FEEDS, "title", "Feed A", "url", "http://a", "is_folder", 0, "parent_id", rootId);
        feedB = insert(RssUriHelper.URI_FEEDS, "title", "Feed B", "url", "http://b", "is_folder", 0, "parent_id", rootId);
        // pub_date fixes the list order: B1 at 3000 is newest and comes first, A1 at 1000 comes
        // last.
        a1 = insert(RssUriHelper.URI_NEWS, "title", "A1", "feed_id", feedA, "pub_date", 1000, "read_flag", 0,
                "important_flag", 0, "url", "http://a.example/1");
        a2 = insert(RssUriHelper.URI_NEWS, "title", "A2", "feed_id", feedA, "pub_date", 2000, "read_flag", 0,
                "important_flag", 1, "url", "http://a.example/2");
        b1 = insert(RssUriHelper.URI_NEWS, "title", "B1", "feed_id", feedB, "pub_date", 3000, "read_flag", 0,
                "important_flag", 0, "url", "http://b.example/1");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first_run", false).commit();
        activity = Robolectric.setupActivity(FeedListActivity.class);
        // The list's ids are polled until they match, newest first, before any test starts.
        waitFor(() -> shownIds().equals(Arrays.asList(b1, a2, a1)));
    }

    @Test
    public void openingEntryStartsSingleNewsWithTheExtrasItReads() {
        chooseFeedA();
        // In feed A's list A2 is row 0 and A1 is row 1, so this opens A1.
        row(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleNewsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(a1, intent.getLongExtra(SingleNewsActivity.EXTRA_NEWS_ID, 0));
        assertEquals(feedA, intent.getLongExtra(SingleNewsActivity.EXTRA_FEED_ID, 0));
        assertFalse(intent.getBooleanExtra(SingleNewsActivity.EXTRA_IS_GROUP, true));
        assertEquals("Feed A", intent.getStringExtra(SingleNewsActivity.EXTRA_FEED_TITLE));
    }

    @Test
    public void entryOptionsMarkAboveReadAndDelete() {
        // Option 0 on row 1 (A2) marks the rows above it read: only B1 changes, while A2 itself
        // and A1 stay unread.
        chooseOption(1, 0);
        waitFor(() -> flag(b1, "read_flag") == 1);
        assertEquals(0, flag(a2, "read_flag"));
        assertEquals(0, flag(a1, "read_flag"));

        // Option 1 on row 2 (A1) deletes that entry, leaving B1 and A2.
        chooseOption(2, 1);
        waitFor(() -> shownIds().equals(Arrays.asList(b1, a2)));
    }

    @Test
    public void entryOptionsShareAndBrowserRunAfterTheDialogHasClosed() {
        // Option 2 on row 0 shares B1's link; nextStartedActivity polls because the intent only
        // starts once the dialog has closed.
        chooseOption(0, 2);
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://b.example/1", send.getStringExtra(Intent.EXTRA_TEXT));

        // Option 3 opens B1's link as a VIEW intent.
        chooseOption(0, 3);
        Intent view = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://b.example/1"), view.getData());

        // a link that is no web address only gives a message
        ContentValues values = new ContentValues();
        // A url that is not a web address makes option 3 show the url_invalid toast instead of
        // starting anything.
        values.put("url", "no link");
        app.getContentResolver().update(RssUriHelper.getNewsEntryUri(b1), values, null, null);
        chooseOption(0, 3);
        waitFor(() -> app.getString(R.string.url_invalid).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pullToRefreshAndMenuRefreshStartTheUpdate() {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.list_swipe_container);
        // Refresh from the menu in the all-entries view starts UpdateService for every feed and
        // turns the spinner on.
        menu(R.id.action_refresh);
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra(UpdateService.EXTRA_UPDATE_ALL, false));
        assertTrue(swipe.isRefreshing());
        // The spinner stops only when the update's response broadcast arrives; result 0 is what
        // this test sends.
        app.sendBroadcast(new Intent("com.quamelix.simplerssreader.service.UPDATE_RESPONSE").putExtra("result", 0));
        idle();
        assertFalse(swipe.isRefreshing());

        chooseFeedA();
        // Pulling in feed A's list asks UpdateService for that one feed, as a feed rather than a
        // group, and not for all.
        pull(swipe);
        update = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        assertFalse(update.getBooleanExtra(UpdateService.EXTRA_UPDATE_ALL, true));
        assertEquals(feedA, update.getLongExtra(UpdateService.EXTRA_FEED_ID, 0));
        assertFalse(update.getBooleanExtra(UpdateService.EXTRA_IS_GROUP, true));

        // favourites have nothing to update
        activity.findViewById(R.id.drawer_favorites).performClick();
        waitFor(() -> shownIds().equals(Arrays.asList(a2)));
        // In the favourites view a pull starts no service and the spinner does not stay on.
        pull(swipe);
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void updateOnStartSettingUpdatesAllOnAFreshStartButNotOnRecreation() {
        // With autorefresh.on_start set, a freshly created FeedListActivity starts an update of
        // all feeds right away.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("autorefresh.on_start", true).commit();
        ActivityController<FeedListActivity> started =
                Robolectric.buildActivity(FeedListActivity.class).setup();
        idle();
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra(UpdateService.EXTRA_UPDATE_ALL, false));
        assertTrue(((SwipeRefreshLayout) started.get().findViewById(R.id.list_swipe_container)).isRefreshing());
        // recreate() rebuilds the activity from its saved state; that path must not start a second
        // update.
        started.recreate();
        idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void fetchArticlesAsksForModeThenStartsExtractor() {
        // In the all-entries view, fetching articles first asks for a mode through
        // DownloadModeDialog, a framework DialogFragment, hence getFragmentManager rather than the
        // support manager.
        menu(R.id.action_fetch_articles);
        idle();
        android.app.DialogFragment mode = (android.app.DialogFragment)
                activity.getFragmentManager().findFragmentByTag(DownloadModeDialog.TAG);
        ListView modes = ((AlertDialog) mode.getDialog()).getListView();
        // Choosing mode 1 starts ArticleExtractorService in FETCH_UNREAD mode with the feed list
        // {-1}, the value this view sends.
        modes.performItemClick(modes.getAdapter().getView(1, null, modes), 1, 1);
        Intent fetch = shadowOf(app).getNextStartedService();
        assertEquals(ArticleExtractorService.class.getName(), fetch.getComponent().getClassName());
        assertArrayEquals(new long[]{-1}, fetch.getLongArrayExtra(ArticleExtractorService.EXTRA_FEEDS));
        assertEquals(ArticleExtractorService.FETCH_UNREAD, fetch.getIntExtra(ArticleExtractorService.EXTRA_FETCH_MODE, -1));

        // favourites go straight to the extractor
        activity.findViewById(R.id.drawer_favorites).performClick();
        waitFor(() -> shownIds().equals(Arrays.asList(a2)));
        // From favourites no dialog appears: the extractor starts at once with {-2} and
        // FETCH_FAVORITES.
        menu(R.id.action_fetch_articles);
        fetch = shadowOf(app).getNextStartedService();
        assertArrayEquals(new long[]{-2}, fetch.getLongArrayExtra(ArticleExtractorService.EXTRA_FEEDS));
        assertEquals(ArticleExtractorService.FETCH_FAVORITES, fetch.getIntExtra(ArticleExtractorService.EXTRA_FETCH_MODE, -1));

        // without a connection nothing starts
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu(R.id.action_fetch_articles);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void markReadUnreadAndDeleteReadOfAFeed() {
        chooseFeedA();
        // Marking read in feed A's list touches only A's entries; B1 stays unread.
        menu(R.id.action_mark_read);
        waitFor(() -> flag(a1, "read_flag") == 1 && flag(a2, "read_flag") == 1);
        assertEquals(0, flag(b1, "read_flag"));
        menu(R.id.action_mark_unread);
        waitFor(() -> flag(a1, "read_flag") == 0 && flag(a2, "read_flag") == 0);

        // A1 alone is made read, so deleting the read entries of feed A leaves just A2.
        ContentValues values = new ContentValues();
        values.put("read_flag", 1);
        app.getContentResolver().update(RssUriHelper.getNewsEntryUri(a1), values, null, null);
        menu(R.id.action_delete_read);
        waitFor(() -> shownIds().equals(Arrays.asList(a2)));
    }

    @Test
    public void markReadOfAllItemsWaitsUntilTheMessageTimesOut() {
        // Marking all entries read first shows a snackbar; pressing its action and then letting 3
        // seconds of looper time pass must leave B1 unread.
        menu(R.id.action_mark_read);
        idle();
        activity.findViewById(R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A further 500 ms of real time gives any write on another thread a chance to land before
        // B1 is checked.
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(0, flag(b1, "read_flag"));

        // Left alone, the snackbar times out within the 3 seconds and every entry is then marked
        // read.
        menu(R.id.action_mark_read);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> flag(a1, "read_flag") == 1 && flag(a2, "read_flag") == 1 && flag(b1, "read_flag") == 1);
    }

    @Test
    public void feedSettingsOpensTheEditorOfTheFeedOrFolder() {
        // In the all-entries view the feed settings item is hidden, and menu() would fail on it.
        assertFalse(toolbarMenu().findItem(R.id.action_feed_settings).isVisible());
        chooseFeedA();
        menu(R.id.action_feed_settings);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(EditFeedDialog.TAG) instanceof EditFeedDialog);

        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(EditFeedDialog.TAG)).dismiss();
        // The feed editor is dismissed first so the next lookup by the same tag finds the new
        // dialog; choosing Tech as a group opens GroupAddEditDialog, which is filed under
        // EditFeedDialog.TAG too.
        activity.onDrawerItemSelected(techId, true, "Tech");
        menu(R.id.action_feed_settings);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(EditFeedDialog.TAG) instanceof GroupAddEditDialog);
    }

    @Test
    public void sortPopupChangesWhatTheListShows() {
        menu(R.id.action_sort);
        // The sort item opens a popup window whose content view holds the radio group and the
        // checkboxes.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        RadioGroup sort = popup.findViewById(R.id.sort_radio_group);
        // Favourite order shows only A2, the one favourite; newest order then shows all three
        // again.
        sort.check(R.id.radio_favorite);
        waitFor(() -> shownIds().equals(Arrays.asList(a2)));
        sort.check(R.id.radio_newest);
        waitFor(() -> shownIds().equals(Arrays.asList(b1, a2, a1)));

        ContentValues values = new ContentValues();
        values.put("read_flag", 1);
        app.getContentResolver().update(RssUriHelper.getNewsEntryUri(a1), values, null, null);
        ((CheckBox) popup.findViewById(R.id.show_read_checkbox)).setChecked(false);
        // With show-read unchecked, A1, just marked read, drops out of the list.
        waitFor(() -> shownIds().equals(Arrays.asList(b1, a2)));
        ((CheckBox) popup.findViewById(R.id.rich_list_checkbox)).setChecked(true);
        // The rich list shows the same rows through NewsRecyclerCursorAdapterAdvanced.
        waitFor(() -> shownIds().equals(Arrays.asList(b1, a2)));
        assertTrue(list().getAdapter() instanceof NewsRecyclerCursorAdapterAdvanced);
    }

    @Test
    public void swipesMarkFavouriteAndRead() {
        // Row 0 (B1) swiped left becomes a favourite without being read; row 2 (A1) swiped right
        // is read without becoming a favourite.
        swipe(0, -1);
        waitFor(() -> flag(b1, "important_flag") == 1);
        assertEquals(0, flag(b1, "read_flag"));
        swipe(2, 1);
        waitFor(() -> flag(a1, "read_flag") == 1);
        assertEquals(0, flag(a1, "important_flag"));
    }

    @Test
    public void rowsOfAFeedWithoutIconShowNoIconOfARowScrolledAway() throws Exception {
        // as on a device, a missing file decodes to no bitmap
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Only feed B gets an icon file, a real 16 by 16 PNG whose path goes into icon_path; feed
        // A has none.
        File icon = new File(app.getFilesDir(), "b.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put("icon_path", icon.getPath());
        app.getContentResolver().update(RssUriHelper.getFeedUri(feedB), values, null, null);
        // Twenty more B entries dated 4000 to 4019 are newer than the rest, so they fill the top
        // of the list and A's rows appear only after scrolling.
        for (int i = 0; i < 20; i++) {
            insert(RssUriHelper.URI_NEWS, "title", "B" + i, "feed_id", feedB, "pub_date", 4000 + i,
                    "read_flag", 0, "important_flag", 0);
        }
        // The check runs for the plain list, then again after the sort popup switches to the rich
        // list.
        for (boolean rich : new boolean[]{false, true}) {
            if (rich) {
                menu(R.id.action_sort);
                ((CheckBox) shadowOf(app).getLatestPopupWindow().getContentView()
                        .findViewById(R.id.rich_list_checkbox)).setChecked(true);
            }
            // the 21 rows of feed B come first, then A2 and A1
            waitFor(() -> shownIds().size() == 23);
            // Row 0 is a B entry and must show the feed's icon.
            list().scrollToPosition(0);
            assertNotNull(favicon(0));
            // Scrolling 40 pixels at a time binds A2 and A1 into views recycled from B rows, which
            // showed an icon; positions 21 and 22 must show none.
            while (list().findViewHolderForAdapterPosition(22) == null) {
                list().scrollBy(0, 40);
            }
            assertNull(favicon(21));
            assertNull(favicon(22));
        }
    }

    private Drawable favicon(int position) {
        // Reads the drawable of a bound row's favicon; null means the row shows no icon.
        return ((ImageView) row(position).findViewById(R.id.favicon_image)).getDrawable();
    }

    private void chooseFeedA() {
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // Waits until the drawer lists two items, then uses whichever position holds feed A's id,
        // so the test does not depend on their order.
        waitFor(() -> drawer.getCount() == 2);
        int position = drawer.getItemIdAtPosition(0) == feedA ? 0 : 1;
        // The click passes feed A's id as the item id; the list is then awaited with only A2 and
        // A1.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, feedA);
        waitFor(() -> shownIds().equals(Arrays.asList(a2, a1)));
    }

    /**
     * Long-presses a row and picks an option of EntryOptionsDialog. As on a device, where reading the
     * database takes longer than closing the dialog, queries on other threads wait (on the lock of
     * the app's database helper) until the dialog has closed.
     */
    private void chooseOption(int position, int option) {
        // performLongClick returns true only if the row handled it, which opens
        // EntryOptionsDialog.
        assertTrue(row(position).performLongClick());
        idle();
        EntryOptionsDialog dialog = (EntryOptionsDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(EntryOptionsDialog.TAG);
        ListView options = ((AlertDialog) dialog.getDialog()).getListView();
        synchronized (databaseHelper()) {
            // The click and the idle after it run while this thread holds the helper's lock, so
            // the dialog must be gone from the fragment manager before any other thread's query
            // can go ahead.
            options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
            idle();
            assertNull(activity.getSupportFragmentManager().findFragmentByTag(EntryOptionsDialog.TAG));
            assertFalse(dialog.isAdded());
        }
    }

    /**
     * Reads the provider's private openHelper field from the provider instance running in this
     * process; the client is closed on return.
     */
    private Object databaseHelper() {
        try (ContentProviderClient client = app.getContentResolver()
                .acquireContentProviderClient(RssContentProvider.AUTHORITY)) {
            Field helper = RssContentProvider.class.getDeclaredField("openHelper");
            helper.setAccessible(true);
            return helper.get(client.getLocalContentProvider());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks an item of the list's menu in the toolbar, as shown. */
    private void menu(int id) {
        // Idling first lets a pending menu rebuild run; the visibility check makes a hidden item
        // fail the test instead of being acted on.
        idle();
        assertTrue(toolbarMenu().findItem(id).isVisible());
        // performIdentifierAction returns true only when some handler took the item.
        assertTrue(toolbarMenu().performIdentifierAction(id, 0));
    }

    private Menu toolbarMenu() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Drags down on the list far enough to refresh. The layout calls its listener when its spinner
     * animation ends, which Robolectric's stand-in for view animations never reports, so that end is
     * reported here.
     */
    private void pull(SwipeRefreshLayout swipe) {
        // The drag starts 10 pixels from the top, midway across, and ends at 80 percent of the
        // layout's height.
        float x = swipe.getWidth() / 2f;
        drag(swipe, x, 10, x, swipe.getHeight() * 0.8f);
        // The layout has two children, the list and its spinner; the spinner is whichever one is
        // not the list.
        View spinner = swipe.getChildAt(0) == list() ? swipe.getChildAt(1) : swipe.getChildAt(0);
        try {
            Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
            animationEnd.setAccessible(true);
            animationEnd.invoke(spinner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Drags a row sideways by half the list's width: -1 left, 1 right. */
    private void swipe(int position, int direction) {
        View item = row(position);
        float y = item.getTop() + item.getHeight() / 2f;
        float x = list().getWidth() / 2f;
        // The end point is half the list's width away: with width 480 and direction -1 the finger
        // goes from x 240 to 0.
        drag(list(), x, y, x + direction * list().getWidth() / 2f, y);
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // A down, ten evenly spaced moves 20 ms apart and an up at 220 ms, all sharing one down
        // time, followed by an idle so the gesture's effects run.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.news_list);
    }

    private View row(int position) {
        idle();
        // Idling first lets pending layout run; a position that is not bound yet throws a
        // NullPointerException here.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private List<Long> shownIds() {
        RecyclerView.Adapter<?> adapter = list().getAdapter();
        List<Long> ids = new ArrayList<>();
        // A list with no adapter yet reads as empty, so waitFor can keep polling.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            ids.add(adapter.getItemId(i));
        }
        return ids;
    }

    private Intent nextStartedActivity() {
        Intent[] started = new Intent[1];
        // Each poll stores what it got, and polling goes on until some activity has been started.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private int flag(long entryId, String column) {
        try (Cursor c = app.getContentResolver().query(RssUriHelper.getNewsEntryUri(entryId),
                new String[]{column}, null, null, null)) {
            // -1 marks a missing row, so it never equals 0 or 1.
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
