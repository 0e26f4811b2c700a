/*
 * Robolectric tests of the feed management screen: its Add, Search and Edit tabs, its menu (new
 * group, OPML export and import, delete all), Up navigation and the launcher shortcut. Each test
 * inserts folders, feeds and entries straight through the ContentResolver, then starts
 * ManageFeedsActivity through a kept controller. It clicks views and list dialogs found by
 * fragment tag and polls the provider with waitUntil, because saving and loading run on real
 * background threads. tearDown takes any started activity through pause, stop and destroy.
 */
package com.quamelix.simplerssreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Xml;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.adapter.EditFeedsAdapter;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.stubs.FeedlySearchServer;
import com.quamelix.simplerssreader.util.NetworkLoader;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ManageFeedsActivityTest {

    private Application app;
    private ContentResolver resolver;
    /**
     * Kept so tearDown can end the activity's lifecycle; it stays null when a test never starts
     * the screen.
     */
    private ActivityController<ManageFeedsActivity> controller;
    private ManageFeedsActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // Storage permissions are granted up front, so export to and import from external storage
        // are not held up by a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    // ---- the Add tab ----

    @Test
    public void addTabStoresFeedInChosenFolderAndRefusesEmptyAndMalformedUrls() {
        long tech = folder("Tech");
        start();
        Spinner spinner = activity.findViewById(R.id.group_spinner);
        // The spinner lists the root folder and Tech, so index 1 chooses Tech.
        waitUntil(() -> spinner.getCount() == 2);
        spinner.setSelection(1);
        idle();
        TextView url = activity.findViewById(R.id.feed_url_text_edit);

        // With the url field empty, the button does nothing: no toast is shown and no row is
        // written.
        activity.findViewById(R.id.add_feed_button).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        url.setText("http://");
        activity.findViewById(R.id.add_feed_button).performClick();
        assertEquals(app.getString(R.string.url_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(RssUriHelper.URI_FEEDS, null));
        assertFalse(activity.isFinishing());

        url.setText("example.com/rss");
        activity.findViewById(R.id.add_feed_button).performClick();
        waitUntil(() -> count(RssUriHelper.getFeedsInFolderUri(tech), "url=?", "https://example.com/rss") == 1);
        assertTrue(activity.isFinishing());
    }

    // ---- the Search tab ----

    @Test
    public void searchFindsMatchingFeedsOfTheServerAndAddsOneToChosenFolder() throws Exception {
        long tech = folder("Tech");
        Map<String, String> feeds = new LinkedHashMap<>();
        feeds.put("http://xkcd.com/rss.xml", "Comics");
        feeds.put("http://news.org/rss", "Box office");
        feeds.put("http://other.org/feed", "Other");
        FeedlySearchServer server = new FeedlySearchServer(0, feeds);
        // The search url property points NetworkLoader at this server, whose answers come from the
        // url/title pairs above, kept in insertion order.
        System.setProperty(NetworkLoader.FEEDLY_SEARCH_URL_PROPERTY, server.getSearchUrl());
        try {
            start();
            ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
            idle();
            ((TextView) activity.findViewById(R.id.search_query_edit)).setText("x");
            ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            ShadowConnectivityManager connectivity = shadowOf(manager);
            // With no active network, the search is refused with error_no_connection; the saved
            // NetworkInfo is put back for the real search.
            connectivity.setActiveNetworkInfo(null);
            activity.findViewById(R.id.search_button).performClick();
            assertEquals(app.getString(R.string.error_no_connection), ShadowToast.getTextOfLatestToast());
            connectivity.setActiveNetworkInfo(network);

            activity.findViewById(R.id.search_button).performClick();
            ListView results = activity.findViewById(R.id.search_results_list);
            // Of the three feeds, two contain an x (the xkcd url and the title "Box office"), so
            // only those two are listed, in insertion order.
            waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() == 2);
            assertEquals("Comics", ((Map<?, ?>) results.getAdapter().getItem(0)).get("title"));
            assertEquals("http://news.org/rss", ((Map<?, ?>) results.getAdapter().getItem(1)).get("url"));

            // Choosing a result opens the group list dialog, where row 1 is Tech.
            clickRow(results, 0);
            clickRow(groupList(), 1);
            waitUntil(() -> count(RssUriHelper.getFeedsInFolderUri(tech), "url=?", "http://xkcd.com/rss.xml") == 1);
        } finally {
            // Done in finally, so later tests get the default search url back and the server is
            // stopped even when an assertion fails.
            System.clearProperty(NetworkLoader.FEEDLY_SEARCH_URL_PROPERTY);
            server.stop();
        }
    }

    // ---- the Edit tab ----

    @Test
    public void editTabMovesEditsAndDeletesFeed() {
        long tech = folder("Tech");
        // Folder id 1 is the root folder, so feed A starts as child 0 of group 0 in the Edit tab.
        long feed = feed(1, "http://a.org/rss", "A");
        start();
        ExpandableListView list = openEditTab();

        clickFeed(list, 0, 0);
        // Row 0 of the feed options moves the feed; the group list then picks Tech.
        choose(feedOptions(), 0);
        ListView groups = groupList();
        clickRow(groups, 1);
        waitUntil(() -> count(RssUriHelper.getFeedsInFolderUri(tech), null) == 1);

        // The list reloads after the move, and A becomes child 0 of group 1.
        waitUntil(() -> childCount(list, 1) == 1);
        clickFeed(list, 1, 0);
        choose(feedOptions(), 1);
        AlertDialog edit = (AlertDialog) shownDialog("EditFeedDialog").getDialog();
        // The edit dialog fills its fields from a query, so the loaded title is awaited before it
        // is overwritten.
        waitUntil(() -> "A".contentEquals(((TextView) edit.findViewById(R.id.feed_title_edit_text)).getText()));
        ((TextView) edit.findViewById(R.id.feed_title_edit_text)).setText("B");
        ((TextView) edit.findViewById(R.id.feed_url_edit_text)).setText("http://b.org/rss");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> count(RssUriHelper.getFeedUri(feed), "title=? AND url=?", "B", "http://b.org/rss") == 1);

        clickFeed(list, 1, 0);
        // Row 2 of the feed options deletes the feed once the confirmation is accepted.
        choose(feedOptions(), 2);
        confirmLatestDialog();
        waitUntil(() -> count(RssUriHelper.URI_FEEDS, null) == 0);
    }

    @Test
    public void editTabRenamesFolderAddsFeedToItAndDeletesItWithFeedsAndEntries() {
        long tech = folder("Tech");
        // Keep sits in the root folder and Gone in Tech, and each has one entry; only Tech is
        // deleted later.
        long kept = feed(1, "http://keep.org/rss", "Keep");
        news(kept);
        news(feed(tech, "http://gone.org/rss", "Gone"));
        start();
        ExpandableListView list = openEditTab();

        // GroupOptionsDialog rows are 0 to rename, 1 to add a feed to the folder, and 2 to delete
        // it.
        groupOptions(list, 1);
        choose(shownDialog("GroupOptionsDialog"), 0);
        AlertDialog rename = (AlertDialog) shownDialog("GroupAddEditDialog").getDialog();
        ((TextView) rename.findViewById(R.id.new_label_edit)).setText("Science");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> count(RssUriHelper.URI_FOLDERS, "title=?", "Science") == 1);

        groupOptions(list, 1);
        choose(shownDialog("GroupOptionsDialog"), 1);
        AlertDialog add = (AlertDialog) shownDialog("AddFeedDialog").getDialog();
        TextView url = add.findViewById(R.id.feed_url_text_edit);
        url.setText("http://");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.url_invalid), ShadowToast.getTextOfLatestToast());
        groupOptions(list, 1);
        choose(shownDialog("GroupOptionsDialog"), 1);
        add = (AlertDialog) shownDialog("AddFeedDialog").getDialog();
        ((TextView) add.findViewById(R.id.feed_url_text_edit)).setText("new.org/feed");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> count(RssUriHelper.getFeedsInFolderUri(tech), "url=?", "https://new.org/feed") == 1);

        groupOptions(list, 1);
        choose(shownDialog("GroupOptionsDialog"), 2);
        confirmLatestDialog();
        // Deleting the folder also takes its feeds and their entries: Gone and the new feed go,
        // leaving Keep and its single entry.
        waitUntil(() -> count(RssUriHelper.URI_FOLDERS, "title=?", "Science") == 0);
        assertEquals(1, count(RssUriHelper.URI_FEEDS, null));
        assertEquals(1, count(RssUriHelper.URI_NEWS, null));
        assertEquals(1, count(RssUriHelper.getNewsInFeedUri(kept), null));
    }

    @Test
    public void feedEditClosedBeforeItsRowLoadsLeavesTheScreenRunning() {
        feed(1, "http://a.org/rss", "A");
        start();
        clickFeed(openEditTab(), 0, 0);
        ListView options = ((AlertDialog) feedOptions().getDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        // Running pending transactions creates the edit dialog fragment now, so it can be found
        // and dismissed before the looper delivers its load.
        activity.getSupportFragmentManager().executePendingTransactions();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("EditFeedDialog")).dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
        // the closed dialog's query (loader 512) goes with it instead of answering it later
        waitUntil(() -> activity.getLoaderManager().getLoader(512) == null);
    }

    // ---- the menu ----

    @Test
    public void menuAddsGroupExportsOpmlThatImportsBackAndDeletesAll() throws Exception {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_new_group);
        AlertDialog group = (AlertDialog) shownDialog("GroupAddEditDialog").getDialog();
        ((TextView) group.findViewById(R.id.new_label_edit)).setText("Tech");
        group.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> count(RssUriHelper.URI_FOLDERS, "title=?", "Tech") == 1);
        // Feeds are added straight to the provider: A into Tech and B into the root folder.
        long tech = id(RssUriHelper.URI_FOLDERS, "title=?", "Tech");
        feed(tech, "http://a.org/rss", "A");
        feed(1, "http://b.org/rss", "B");

        File dir = Environment.getExternalStorageDirectory();
        shadowOf(activity).clickMenuItem(R.id.action_export_opml);
        // Export writes one file whose name starts with RssReader_feeds_ into the external storage
        // directory; the toast that follows marks the write as done.
        waitUntil(() -> opmlFiles(dir).size() == 1);
        File opml = opmlFiles(dir).get(0);
        waitUntil(() -> opml.length() > 0 && ShadowToast.getTextOfLatestToast() != null);

        // Delete all removes the feeds and the user folder Tech, so the import has to rebuild
        // both.
        shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        confirmLatestDialog();
        waitUntil(() -> count(RssUriHelper.URI_FEEDS, null) == 0
                && count(RssUriHelper.URI_FOLDERS, "title=?", "Tech") == 0);

        // Import through the built-in file browser.
        shadowOf(activity).clickMenuItem(R.id.action_import_opml);
        // ImportFeedVarsDialog row 1 opens the built-in file browser; row 0, used below, opens the
        // system picker.
        choose(shownDialog("ImportFeedVarsDialog"), 1);
        AlertDialog browser = (AlertDialog) shownDialog("ImportFeedDialog").getDialog();
        // The browser lists file names as its items, so the exported file is found by its name.
        clickRow(browser.getListView(), rowOf(browser.getListView(), opml.getName()));
        waitUntil(() -> count(RssUriHelper.URI_FEEDS, null) == 2);
        assertImportedBack();

        // Import through the system file picker, whose result comes back to the activity.
        shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        confirmLatestDialog();
        waitUntil(() -> count(RssUriHelper.URI_FEEDS, null) == 0);
        shadowOf(activity).clickMenuItem(R.id.action_import_opml);
        choose(shownDialog("ImportFeedVarsDialog"), 0);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The picker's result is delivered as if the exported file had been chosen, passed as a
        // file: uri.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(opml)));
        waitUntil(() -> count(RssUriHelper.URI_FEEDS, null) == 2);
        assertImportedBack();
    }

    @Test
    public void fileBrowserOpensEmptyWhenStorageCannotBeListed() {
        // Points external storage at a directory that is never created, so listing it gives null
        // and the browser must open with zero rows.
        ShadowEnvironment.setExternalStorageDirectory(new File(app.getCacheDir(), "unmounted").toPath());
        start();
        shadowOf(activity).clickMenuItem(R.id.action_import_opml);
        choose(shownDialog("ImportFeedVarsDialog"), 1);
        assertEquals(0, ((AlertDialog) shownDialog("ImportFeedDialog").getDialog()).getListView().getCount());
    }

    @Test
    public void upFromTheScreenOpenedByTheMainMenuLeavesForTheFeedList() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first_run", false).commit();
        FeedListActivity main = Robolectric.setupActivity(FeedListActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_manage_feeds);
        // Starts the exact intent the menu item sent, so Up is tested from that entry point.
        start(shadowOf(main).getNextStartedActivity());
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        // The parent intent names FeedListActivity, which is where Up leads.
        assertEquals(FeedListActivity.class.getName(),
                activity.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void launcherShortcutOpensTheEditTabAndBackThereStartsTheFeedList() throws Exception {
        // the shortcut as a launcher reads it from the launcher activity's meta-data
        ActivityInfo launcher = app.getPackageManager().getActivityInfo(
                new ComponentName(app, SplashActivity.class), PackageManager.GET_META_DATA);
        // Reads the shortcuts XML from the launcher activity's meta-data and walks to its first
        // intent tag; reaching the end of the document first fails the test.
        XmlResourceParser parser = launcher.loadXmlMetaData(app.getPackageManager(), "android.app.shortcuts");
        while (parser.next() != XmlPullParser.START_TAG || !"intent".equals(parser.getName())) {
            assertTrue(parser.getEventType() != XmlPullParser.END_DOCUMENT);
        }
        // Intent.parseIntent builds the shortcut's intent from the tag's attributes, and the
        // screen started with it must show page 2, the Edit tab.
        start(Intent.parseIntent(app.getResources(), parser, Xml.asAttributeSet(parser)));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        activity.onBackPressed();
        // Back on the screen opened by the shortcut finishes it and starts the feed list.
        assertTrue(activity.isFinishing());
        assertEquals(FeedListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * After an import, A must be back in a folder titled Tech and B outside it. Ids can change
     * across delete and import, so Tech is looked up by title again.
     */
    private void assertImportedBack() {
        long tech = id(RssUriHelper.URI_FOLDERS, "title=?", "Tech");
        assertEquals(1, count(RssUriHelper.getFeedsInFolderUri(tech), "url=?", "http://a.org/rss"));
        assertEquals(1, count(RssUriHelper.URI_FEEDS, "url=? AND parent_id<>?", "http://b.org/rss", String.valueOf(tech)));
    }

    // ---- helpers ----

    private void start() {
        start(null);
    }

    /**
     * A null intent gives a plain start; idle then lets the first posted work run.
     */
    private void start(Intent intent) {
        controller = Robolectric.buildActivity(ManageFeedsActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    private ExpandableListView openEditTab() {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        ExpandableListView list = activity.findViewById(R.id.edit_feeds_list);
        // Waits until groups exist and the first one is expanded, because later clicks use flat
        // positions that only count visible children.
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0 && list.isGroupExpanded(0));
        return list;
    }

    private static int childCount(ExpandableListView list, int group) {
        return list.getExpandableListAdapter().getChildrenCount(group);
    }

    private void clickFeed(ExpandableListView list, int group, int child) {
        waitUntil(() -> list.isGroupExpanded(group) && childCount(list, group) > child);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // The test passes null and 0 for the view and the id, and relies on the flat position
        // alone.
        list.performItemClick(null, flat, 0);
        idle();
    }

    private void groupOptions(ExpandableListView list, int group) {
        EditFeedsAdapter adapter = (EditFeedsAdapter) list.getExpandableListAdapter();
        // Group options open from a button inside the group row, so the row view is built and its
        // button clicked directly.
        adapter.getGroupView(group, true, null, list).findViewById(R.id.group_options).performClick();
        idle();
    }

    private DialogFragment feedOptions() {
        return shownDialog("FeedLocationOptionsDialog");
    }

    /**
     * idle first, so a dialog shown by the last click has been committed; if none is found, the
     * assertion fails with the tag as its message.
     */
    private DialogFragment shownDialog(String tag) {
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog;
    }

    /** Picks a row of a list dialog. */
    private void choose(DialogFragment dialog, int row) {
        clickRow(((AlertDialog) dialog.getDialog()).getListView(), row);
    }

    private void clickRow(ListView list, int row) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        // The adapter's id for the row is passed as the clicked id, as a real click would report.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        idle();
    }

    private ListView groupList() {
        AlertDialog dialog = (AlertDialog) shownDialog("GroupListDialog").getDialog();
        return dialog.findViewById(R.id.groups_list);
    }

    private static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    private void confirmLatestDialog() {
        // The confirmation can be a support AlertDialog or a platform one, so both are handled.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    private static List<File> opmlFiles(File dir) {
        List<File> files = new ArrayList<>();
        // listFiles gives null when the directory cannot be listed, and that case counts as no
        // files.
        File[] all = dir.listFiles();
        if (all != null) {
            for (File file : all) {
                if (file.getName().startsWith("RssReader_feeds_")) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    private long folder(String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", title);
        values.put("resolved_flag", 1);
        // The new row's id is the last path segment of the uri returned by insert; the folder's
        // url is set to its title.
        return Long.parseLong(resolver.insert(RssUriHelper.URI_FOLDERS, values).getLastPathSegment());
    }

    private long feed(long folderId, String url, String title) {
        ContentValues values = new ContentValues();
        values.put("parent_id", folderId);
        values.put("is_folder", 0);
        values.put("url", url);
        values.put("title", title);
        values.put("resolved_flag", 1);
        return Long.parseLong(resolver.insert(RssUriHelper.URI_FEEDS, values).getLastPathSegment());
    }

    private void news(long feedId) {
        ContentValues values = new ContentValues();
        values.put("feed_id", feedId);
        values.put("title", "entry of " + feedId);
        values.put("read_flag", 0);
        resolver.insert(RssUriHelper.URI_NEWS, values);
    }

    private int count(Uri uri, String selection, String... args) {
        // A null selection counts every row under the uri; try-with-resources closes the cursor.
        try (Cursor cursor = resolver.query(uri, null, selection, args, null)) {
            return cursor.getCount();
        }
    }

    private long id(Uri uri, String selection, String... args) {
        try (Cursor cursor = resolver.query(uri, new String[]{"_id"}, selection, args, null)) {
            // Returns the id of the first match; no match fails the test.
            assertTrue(cursor.moveToFirst());
            return cursor.getLong(0);
        }
    }

    private static void idle() {
        // Gives the looper only 20 ms, so tests that wait on background work loop through
        // waitUntil instead of calling this once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds; background work runs on real threads. */
    static void waitUntil(Callable<Boolean> condition) {
        // Ten-second limit, checked after each test of the condition, so a condition that holds at
        // the deadline still passes.
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                // The pause gives background threads time to progress between looper runs.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
