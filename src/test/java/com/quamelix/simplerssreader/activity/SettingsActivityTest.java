/*
 * Robolectric tests that drive SettingsActivity through its header list and the preference screens
 * it opens, checking the alarms, restarts, backup files, OPML import and about text that follow
 * from clicks. Each test calls start() to build the activity, then open() to click a header row
 * and get the visible screen, then clickPreference() or clickRow() to act on rows. Every click
 * helper ends with idle(), so work posted to the main looper runs before the next assertion. The
 * controller and activity fields are set by start() and torn down after each test, while prefs is
 * the default SharedPreferences that the screens write to.
 */
package com.quamelix.simplerssreader.activity;

import static com.quamelix.simplerssreader.activity.ManageFeedsActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity.Header;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.fragment.dialog.ModernChangelogDialogFragment;
import com.quamelix.simplerssreader.fragment.dialog.ModernFileChooserDialog;
import com.quamelix.simplerssreader.fragment.dialog.ModernImportFeedVarsDialog;
import com.quamelix.simplerssreader.fragment.preference.TimePreference;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.service.RepeatingAlarmReceiver;
import com.quamelix.simplerssreader.service.ScheduledAlarmReceiver;
import com.quamelix.simplerssreader.util.PrefsUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Application under test, reused for system services, the package manager and started-activity
     * queues.
     */
    private Application app;
    /**
     * Default shared preferences that the preference screens read and write, and that tests seed
     * before start().
     */
    private SharedPreferences prefs;
    /**
     * Set by start() and paused, stopped and destroyed in tearDown() unless a test clears it
     * first.
     */
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Backup export and import read and write files under external storage, so both storage
        // permissions are granted before any activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // The controller is null when a test never called start(), or when the test cleared it
        // after the activity finished itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    // ---- headers ----

    @Test
    public void headersOpenTheirScreensAndUpgradeHeaderOpensStoreForNonPro() {
        start();
        List<Header> headers = headers();
        // Seven setting screens plus the upgrade entry, which sits last at index 7.
        assertEquals(8, headers.size());
        Header upgrade = headers.get(7);
        assertEquals(R.id.action_header, upgrade.id);
        assertEquals("https://play.google.com/store/apps/details?id=com.quamelix.simplerssreader.pro",
                upgrade.intent.getDataString());
        // Clicking the upgrade row must both launch its intent and record the click in
        // preferences.
        clickRow(activity.getListView(), 7);
        assertEquals(upgrade.intent, shadowOf(activity).getNextStartedActivity());
        assertTrue(prefs.getBoolean(PrefsUtility.Keys.UPGRADE_PRO_CLICKED, false));

        Class<?>[] screens = {SettingsActivity.SynchronizationPrefsFragment.class,
                SettingsActivity.InterfacePrefsFragment.class, SettingsActivity.FontPrefsFragment.class,
                SettingsActivity.NotificationsPrefsFragment.class, SettingsActivity.CachePrefsFragment.class,
                SettingsActivity.BackupPrefsFragment.class, SettingsActivity.AboutPrefsFragment.class};
        // Rows 0 to 6 map in order to the screen classes above; the about screen is exempt from
        // the preference count because it is only checked as a plain Fragment with its own view.
        for (int i = 0; i < screens.length; i++) {
            Fragment screen = open(i);
            assertEquals(screens[i], screen.getClass());
            assertTrue(screen instanceof SettingsActivity.AboutPrefsFragment
                    || ((PreferenceFragment) screen).getPreferenceScreen().getPreferenceCount() > 0);
            // Back pops the shown screen and idle lets that commit, so the next open() finds the
            // header list again and not a stale fragment.
            activity.onBackPressed();
            idle();
        }
    }

    @Test
    public void upgradeHeaderIsHiddenForPro() {
        PackageInfo pro = new PackageInfo();
        pro.packageName = "com.quamelix.simplerssreader.pro";
        // Registering a package under the pro name makes the activity drop the upgrade header,
        // leaving seven rows that each open a fragment.
        shadowOf(app.getPackageManager()).installPackage(pro);
        start();
        assertEquals(7, headers().size());
        for (Header header : headers()) {
            assertTrue(header.id != R.id.action_header && header.fragment != null);
        }
    }

    // ---- synchronisation ----

    @Test
    public void autoUpdateAndDailyAlarmSwitchesCreateMoveAndCancelAlarms() {
        start();
        PreferenceFragment sync = (PreferenceFragment) open(0);

        // The first click turns auto update on and must leave exactly one repeating alarm on
        // elapsed-realtime time; the second click turns it off and must cancel it.
        clickPreference(sync, "autorefresh.enabled");
        ShadowAlarmManager.ScheduledAlarm repeating = alarmFor(RepeatingAlarmReceiver.class);
        assertNotNull(repeating);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, repeating.getType());
        clickPreference(sync, "autorefresh.enabled");
        assertNull(alarmFor(RepeatingAlarmReceiver.class));

        clickPreference(sync, "alarm.enabled");
        // With no time stored yet, enabling the daily alarm schedules it for 00:00.
        assertAlarmAt(0, 0);

        clickPreference(sync, "alarm.time");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker picker = findTimePicker(dialog);
        // The picker values only take effect through the positive button, which stores "07:30",
        // updates the summary and moves the alarm.
        picker.setCurrentHour(7);
        picker.setCurrentMinute(30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("07:30", prefs.getString(PrefsUtility.Keys.ALARM_TIME, null));
        assertEquals("07:30", sync.findPreference("alarm.time").getSummary());
        assertEquals(7, TimePreference.getHour("07:30"));
        assertEquals(30, TimePreference.getMinute("07:30"));
        assertAlarmAt(7, 30);

        // Turning the daily alarm off removes its alarm entirely.
        clickPreference(sync, "alarm.enabled");
        assertNull(alarmFor(ScheduledAlarmReceiver.class));
    }

    @Test
    public void customIntervalTakesEditsOnlyWhileAutoUpdateIsOn() {
        // With the interval stored as "0" and auto update off, clicking the custom interval row
        // must open no dialog and schedule nothing.
        prefs.edit().putString(PrefsUtility.Keys.AUTOUPDATE_INTERVAL, "0").commit();
        start();
        PreferenceFragment sync = (PreferenceFragment) open(0);
        clickPreference(sync, "autorefresh.user_defined_interval");
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(alarmFor(RepeatingAlarmReceiver.class));

        clickPreference(sync, "autorefresh.enabled");
        clickPreference(sync, "autorefresh.user_defined_interval");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.seconds_value)).setText("120");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("120000", prefs.getString(PrefsUtility.Keys.AUTOUPDATE_USER_INTERVAL, null));
        // The repeating alarm is checked as a delay from now; the clock moves a little during the
        // idle calls, so the delay may be up to a second under 120000 but never above it.
        long in = alarmFor(RepeatingAlarmReceiver.class).getTriggerAtMs() - SystemClock.elapsedRealtime();
        assertTrue(String.valueOf(in), in > 119_000 && in <= 120_000);
    }

    // ---- interface ----

    @Test
    public void darkThemeAndGroupsSwitchesRestartTheScreens() {
        // Each key gets a fresh activity, because the switch finishes the current one.
        for (String key : new String[]{"dark_theme.enabled", "groups.enabled"}) {
            start();
            clickPreference((PreferenceFragment) open(1), key);
            assertTrue(activity.isFinishing());
            List<String> started = new ArrayList<>();
            Intent next;
            // Every queued started intent is drained so both restarted activities are seen in
            // whatever order they were started.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(next.getComponent().getClassName());
            }
            assertTrue(started.toString(), started.contains(FeedListActivity.class.getName()));
            assertTrue(started.toString(), started.contains(SettingsActivity.class.getName()));
            // Cleared because the activity has already finished, so tearDown skips the lifecycle
            // calls for it.
            controller = null;
        }
    }

    // ---- backup ----

    @Test
    public void backupExportsSettingsAndImportsThemBack() {
        // Font size 20 is exported, then changed to 12, so restoring 20 proves the import
        // overwrote the current value.
        prefs.edit().putString(PrefsUtility.Keys.FONT_SIZE, "20").commit();
        start();
        PreferenceFragment backup = (PreferenceFragment) open(5);

        clickPreference(backup, "backup.prefs_export");
        // The export file is found by its ".back" name part as the newest such file in external
        // storage.
        File file = newestFile(".back");
        assertNotNull(file);
        assertEquals(app.getString(R.string.export_settings_success_fmt, file.getAbsolutePath()),
                ShadowToast.getTextOfLatestToast());

        prefs.edit().putString(PrefsUtility.Keys.FONT_SIZE, "12").commit();
        clickPreference(backup, "backup.prefs_import");
        chooseFile(shown(ModernFileChooserDialog.TAG), file);
        assertEquals("20", prefs.getString(PrefsUtility.Keys.FONT_SIZE, null));
        assertEquals(app.getString(R.string.settings_imported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupHoldingATypeTheExportNeverWritesIsRefused() throws Exception {
        // The hand-written backup maps the font size key to a Date; importing it must leave the
        // stored "20" alone and show the import error toast.
        prefs.edit().putString(PrefsUtility.Keys.FONT_SIZE, "20").commit();
        File file = new File(Environment.getExternalStorageDirectory(), "other.back");
        HashMap<String, Object> entries = new HashMap<>();
        entries.put(PrefsUtility.Keys.FONT_SIZE, new Date());
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(entries);
        }
        start();
        clickPreference((PreferenceFragment) open(5), "backup.prefs_import");
        chooseFile(shown(ModernFileChooserDialog.TAG), file);
        assertEquals("20", prefs.getString(PrefsUtility.Keys.FONT_SIZE, null));
        assertEquals(app.getString(R.string.error_import_settings), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupExportsOpmlAndImportsItByPickerAndByBrowser() {
        // One feed is seeded so the OPML export has content to write.
        feed("http://a.org/rss", "A");
        start();
        PreferenceFragment backup = (PreferenceFragment) open(5);

        clickPreference(backup, "backup.export_to_opml");
        // Export finishes asynchronously, so this polls until the file exists and is non-empty.
        waitUntil(() -> newestFile("RssReader_feeds_") != null && newestFile("RssReader_feeds_").length() > 0);
        File opml = newestFile("RssReader_feeds_");
        // Every feed is deleted so each import must recreate the feed from the OPML file.
        app.getContentResolver().delete(RssUriHelper.URI_FEEDS, null, null);

        // The system picker: its result comes back to the activity under the dialog's code.
        clickPreference(backup, "backup.import_from_opml");
        // Row 0 of the import dialog hands off to the system document picker.
        clickRow(((AlertDialog) shown(ModernImportFeedVarsDialog.TAG).getDialog()).getListView(), 0);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The picked file's URI is fed back as a successful result for that same request.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(opml)));
        waitUntil(() -> feedCount("http://a.org/rss") == 1);

        // The built-in browser.
        app.getContentResolver().delete(RssUriHelper.URI_FEEDS, null, null);
        clickPreference(backup, "backup.import_from_opml");
        // Row 1 uses the in-app file chooser instead.
        clickRow(((AlertDialog) shown(ModernImportFeedVarsDialog.TAG).getDialog()).getListView(), 1);
        chooseFile(shown(ModernFileChooserDialog.TAG), opml);
        waitUntil(() -> feedCount("http://a.org/rss") == 1);
    }

    @Test
    public void backupFileChooserOpensEmptyWhenStorageCannotBeListed() {
        // The directory is never created, so listing it yields null and the chooser must show zero
        // rows instead of failing.
        ShadowEnvironment.setExternalStorageDirectory(new File(app.getCacheDir(), "unmounted").toPath());
        start();
        clickPreference((PreferenceFragment) open(5), "backup.prefs_import");
        assertEquals(0, ((AlertDialog) shown(ModernFileChooserDialog.TAG).getDialog()).getListView().getCount());
    }

    // ---- about ----

    @Test
    public void aboutShowsVersionAndOpensChangelog() throws Exception {
        start();
        Fragment about = open(6);
        // The expected label is built as the app name, " version " and the installed versionName.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertNotNull(version);
        assertEquals(app.getString(R.string.app_name) + " version " + version,
                ((TextView) about.getView().findViewById(R.id.version_text)).getText().toString());

        // The changelog menu item must show its dialog fragment under the dialog's tag.
        shadowOf(activity).clickMenuItem(R.id.action_show_changelog);
        assertNotNull(shown(ModernChangelogDialogFragment.TAG));
    }

    // ---- helpers ----

    private void start() {
        // setup() takes the activity through create, start, resume and visible; idle then runs
        // anything it posted.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Reads the headers straight from the list adapter, in row order.
     */
    private List<Header> headers() {
        ListAdapter adapter = activity.getListAdapter();
        List<Header> headers = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            headers.add((Header) adapter.getItem(i));
        }
        return headers;
    }

    /** Clicks the header at that row and returns the screen it shows. */
    private Fragment open(int row) {
        clickRow(activity.getListView(), row);
        // Returns the first fragment that is attached, not being removed and has a view, which
        // skips screens popped by a back press.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isRemoving() && f.getView() != null) {
                return f;
            }
        }
        throw new AssertionError("no screen shown for header " + row);
    }

    private void clickPreference(PreferenceFragment fragment, String key) {
        // Preferences are matched by identity against adapter items because list positions can
        // differ from preference order; a key with no row fails the test.
        ListView list = fragment.getView().findViewById(android.R.id.list);
        Preference preference = fragment.findPreference(key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                clickRow(list, i);
                return;
            }
        }
        throw new AssertionError(key + " not listed");
    }

    private static void clickRow(ListView list, int row) {
        // A real row view is built with getView so performItemClick behaves as a tap, and idle
        // lets the click's posted work run.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        idle();
    }

    private DialogFragment shown(String tag) {
        // Idle first so pending fragment transactions commit before the tag lookup; a missing
        // dialog fails with its tag as message.
        idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog;
    }

    private static void chooseFile(DialogFragment chooser, File file) {
        ListView list = ((AlertDialog) chooser.getDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Chooser rows are compared to the file name, not the full path.
            if (file.getName().equals(list.getAdapter().getItem(i))) {
                clickRow(list, i);
                return;
            }
        }
        throw new AssertionError(file.getName() + " not listed");
    }

    private static TimePicker findTimePicker(AlertDialog dialog) {
        // Searches the dialog's whole decor view, since the picker is nested inside the dialog
        // layout.
        TimePicker picker = findChild(dialog.getWindow().getDecorView(), TimePicker.class);
        assertNotNull(picker);
        return picker;
    }

    /**
     * Depth-first search returning the first view of the given type in child order, or null when
     * none matches.
     */
    private static <T> T findChild(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findChild(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm result = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            // Alarms are matched by the receiver class of the intent saved in each PendingIntent;
            // a second match for one receiver fails the test, and no match returns null.
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                assertNull("one alarm per task", result);
                result = alarm;
            }
        }
        return result;
    }

    /**
     * Checks hour and minute in the default time zone on a wall-clock alarm; the trigger may not
     * lie more than a minute in the past, so a 07:30 time that has already passed today must be
     * scheduled for a later day.
     */
    private void assertAlarmAt(int hour, int minute) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(ScheduledAlarmReceiver.class);
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() >= System.currentTimeMillis() - 60_000);
    }

    /**
     * Returns the most recently modified file whose name contains the given text; ties go to the
     * later listed file, and an unlistable directory gives null.
     */
    private static File newestFile(String part) {
        File newest = null;
        File[] files = Environment.getExternalStorageDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().contains(part) && (newest == null || file.lastModified() >= newest.lastModified())) {
                    newest = file;
                }
            }
        }
        return newest;
    }

    private void feed(String url, String title) {
        // Inserts a non-folder feed row under parent 1 with its resolved flag set.
        ContentValues values = new ContentValues();
        values.put("parent_id", 1);
        values.put("is_folder", 0);
        values.put("url", url);
        values.put("title", title);
        values.put("resolved_flag", 1);
        app.getContentResolver().insert(RssUriHelper.URI_FEEDS, values);
    }

    /**
     * Counts feed rows with exactly that URL, closing the cursor afterwards.
     */
    private int feedCount(String url) {
        try (Cursor c = app.getContentResolver().query(RssUriHelper.URI_FEEDS, null, "url=?", new String[]{url}, null)) {
            return c.getCount();
        }
    }

    private static void idle() {
        // Advances the main looper clock by 20 ms, running every task due by then, including short
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
