/*
 * Builds the settings screen from a list of headers, where each header opens a nested preference
 * panel, and reacts to the choices made in those panels. The activity and BasePrefsFragment get
 * their helpers through setter injection from App's component, and that injection must run before
 * anything reads prefsUtility. Backup actions first pass a storage-permission check. When Android
 * has to ask the user, the answer comes back to the activity's onRequestPermissionsResult, which
 * repeats the same action, chosen by request code. Importing feeds opens a chooser dialog, and its
 * file result returns through onActivityResult to the OPML handler, while the interface and
 * synchronization panels listen for preference changes while resumed.
 */
package com.quamelix.simplerssreader.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.fragment.AboutFragment;
import com.quamelix.simplerssreader.fragment.dialog.ModernFileChooserDialog;
import com.quamelix.simplerssreader.fragment.dialog.ModernImportFeedVarsDialog;
import com.quamelix.simplerssreader.fragment.dialog.ModernSDExplainDialog;
import com.quamelix.simplerssreader.service.ScheduleManager;
import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.OpmlHandler;
import com.quamelix.simplerssreader.util.PrefsUtility;
import com.quamelix.simplerssreader.util.analytics.AnalyticsEventsSender;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class SettingsActivity extends AppCompatPreferenceActivity {
    /**
     * Request codes for the file-picking results handled in onActivityResult;
     * showImportVariantsDialog decides by API level which one the import dialog receives.
     */
    private static final int REQUEST_CODE_PICK = 1287;
    private static final int REQUEST_CODE_OPEN = 1387;

    private static final String PRO_VERSION_URI = "market://details?id=com.quamelix.simplerssreader.pro";
    private static final String PRO_VERSION_BROWSER_URI = "https://play.google.com/store/apps/details?id=com.quamelix.simplerssreader.pro";

    /**
     * Permission request codes, each tied to one backup action in onRequestPermissionsResult,
     * which throws on any other code that arrives with a grant.
     */
    private static final int REQUEST_EXPORT_OPML = 14;
    private static final int REQUEST_IMPORT_OPML = 15;
    private static final int REQUEST_EXPORT_PREFERENCES = 16;
    private static final int REQUEST_IMPORT_PREFERENCES = 17;

    private AppUtil appUtil;
    private AnalyticsEventsSender eventsSender;
    private OpmlHandler opmlHandler;
    private PrefsUtility prefsUtility;

    /**
     * Only the seven panel classes listed here may be loaded as fragments by name; any other class
     * name is refused.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        return SynchronizationPrefsFragment.class.getName().equals(fragmentName) ||
                InterfacePrefsFragment.class.getName().equals(fragmentName) ||
                FontPrefsFragment.class.getName().equals(fragmentName) ||
                NotificationsPrefsFragment.class.getName().equals(fragmentName) ||
                CachePrefsFragment.class.getName().equals(fragmentName) ||
                BackupPrefsFragment.class.getName().equals(fragmentName) ||
                AboutPrefsFragment.class.getName().equals(fragmentName);
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.app_prefs_headers, target);

        Header upgradeProHeader = null;

        // When several headers match, each later one overwrites the earlier, so the last match is
        // the one adjusted.
        for (Header header : target) {
            if (header.id == R.id.action_header || header.titleRes == R.string.prefs_upgrade_pro) {
                upgradeProHeader = header;
            }
        }

        if (upgradeProHeader == null) {
            return;
        }

        if (appUtil.isProEnabled()) {
            target.remove(upgradeProHeader);
        } else {
            Intent upgradeProIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PRO_VERSION_URI));
            // queryIntentActivities returns an empty list when no installed app handles the
            // market: scheme, so the same page is opened through its https address instead.
            if (getPackageManager().queryIntentActivities(upgradeProIntent, 0).isEmpty()) {
                upgradeProHeader.intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(PRO_VERSION_BROWSER_URI)
                );
            } else {
                upgradeProHeader.intent = upgradeProIntent;
            }
        }
    }

    /**
     * Injection comes first because the theme choice reads prefsUtility, and setTheme must run
     * before super.onCreate so the views built there use the dark or light style.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getAppComponent().inject(this);

        setTheme(prefsUtility.isDarkThemeEnabled() ? R.style.AppSettingsDarkTheme : R.style.AppSettingsTheme);
        super.onCreate(savedInstanceState);

        setupActionBar();
    }

    /**
     * The base call still opens the header's fragment or intent; a click on the upgrade header is
     * also reported and stored in preferences.
     */
    @Override
    public void onHeaderClick(Header header, int position) {
        super.onHeaderClick(header, position);

        if (header.id == R.id.action_header) {
            eventsSender.sendUpgradeProClicked();
            prefsUtility.setUpgradeProClicked(true);
        }
    }

    /**
     * Uses two panes only when the screen size bucket is large or bigger; the mask keeps just the
     * size bits of screenLayout, so a normal-sized phone gets the single-pane list.
     */
    @Override
    public boolean onIsMultiPane() {
        return (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The up arrow turned on in setupActionBar closes the whole settings activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives the results of permission requests that BackupPrefsFragment makes through the
     * activity, then performs the action the user first chose, selected by request code. Only the
     * first grant result is checked, because a single permission is requested; a denial or an
     * empty result, as from a cancelled request, shows a toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case REQUEST_EXPORT_PREFERENCES:
                    // exportAllToFile gives the written file name, or null on failure, which
                    // selects the error toast.
                    String backupFilename = prefsUtility.exportAllToFile();
                    Toast.makeText(this,
                            backupFilename != null ?
                                    getString(R.string.export_settings_success_fmt, backupFilename) :
                                    getString(R.string.error),
                            Toast.LENGTH_SHORT).show();
                    break;
                case REQUEST_IMPORT_PREFERENCES:
                    ModernFileChooserDialog d = ModernFileChooserDialog.newSettingsBackupChooser();
                    d.show(getFragmentManager(), ModernFileChooserDialog.TAG);
                    break;
                case REQUEST_EXPORT_OPML:
                    opmlHandler.exportToOPML();
                    break;
                case REQUEST_IMPORT_OPML:
                    showImportVariantsDialog();
                    break;
                default:
                    throw new IllegalArgumentException("Unknown request code: " + requestCode);
            }
        } else {
            Toast.makeText(this, R.string.msg_no_storage_permission_granted, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both file-picking codes lead to the same OPML import; a cancelled pick or a result without a
     * URI is ignored, and all other codes go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_OPEN) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    opmlHandler.importFromUri(uri);
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    opmlHandler.importFromUri(uri);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Setter injection targets called during inject(this); they are package-private so injection
     * code in this package can call them.
     */
    @Inject
    void setAppUtil(AppUtil appUtil) {
        this.appUtil = appUtil;
    }

    @Inject
    void setEventsSender(AnalyticsEventsSender eventsSender) {
        this.eventsSender = eventsSender;
    }

    @Inject
    void setOpmlHandler(OpmlHandler opmlHandler) {
        this.opmlHandler = opmlHandler;
    }

    @Inject
    void setPrefsUtility(PrefsUtility prefsUtility) {
        this.prefsUtility = prefsUtility;
    }

    /**
     * A preference fragment for backup related settings.
     */
    public static class BackupPrefsFragment
            extends BasePrefsFragment
            implements Preference.OnPreferenceClickListener {

        /**
         * Filled in by this class's injector, which also fills the base class fields.
         */
        private OpmlHandler opmlHandler;

        /**
         * super.onCreate already injects the base fields; the inject call here uses the overload
         * for this subclass, so opmlHandler is set as well.
         */
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            App.getAppComponent().inject(this);
            addPreferencesFromResource(R.xml.app_prefs_backup);
            setHasOptionsMenu(true);
        }

        /**
         * Each known key runs its action behind the storage-permission check, with a request code
         * that lets onRequestPermissionsResult repeat the same action after a grant. Unknown keys
         * do nothing, yet the click is still reported as handled; a preference without a key would
         * make the string switch throw a NullPointerException.
         */
        @Override
        public boolean onPreferenceClick(Preference preference) {
            switch (preference.getKey()) {
                case "backup.prefs_export":
                    requestStoragePermissions(REQUEST_EXPORT_PREFERENCES,
                                R.string.msg_storage_explanation_generic,
                                () -> {
                                    String backupFilename = prefsUtility.exportAllToFile();
                                    Toast.makeText(getActivity(),
                                            backupFilename != null ?
                                                    getString(R.string.export_settings_success_fmt, backupFilename) :
                                                    getString(R.string.error),
                                            Toast.LENGTH_SHORT)
                                            .show();
                                }
                        );
                    break;
                case "backup.prefs_import":
                    requestStoragePermissions(REQUEST_IMPORT_PREFERENCES,
                                R.string.msg_storage_explanation_generic,
                                () -> {
                                    ModernFileChooserDialog pickPrefsDialog = ModernFileChooserDialog.newSettingsBackupChooser();
                                    pickPrefsDialog.show(getFragmentManager(), ModernFileChooserDialog.TAG);
                                }
                            );
                    break;
                case "backup.export_to_opml":
                    requestStoragePermissions(REQUEST_EXPORT_OPML,
                                R.string.msg_write_storage_explanation,
                                () -> opmlHandler.exportToOPML()
                            );
                    break;
                case "backup.import_from_opml":
                    requestStoragePermissions(REQUEST_IMPORT_OPML,
                                R.string.msg_read_storage_explanation,
                                () -> {
                                    // The cast assumes this fragment is hosted by
                                    // SettingsActivity.
                                    SettingsActivity activity = (SettingsActivity) getActivity();
                                    activity.showImportVariantsDialog();
                                }
                            );
                    break;
            }
            return true;
        }

        /**
         * Listeners are attached once the view exists, walking two levels: every top-level entry
         * of the backup XML must be a PreferenceCategory or the cast throws, and only preferences
         * placed directly inside a category get this listener.
         */
        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            PreferenceScreen scr = getPreferenceScreen();
            for (int i = 0; i < scr.getPreferenceCount(); i++) {
                PreferenceCategory category = (PreferenceCategory) scr.getPreference(i);
                for (int j = 0, catPrefCount = category.getPreferenceCount(); j < catPrefCount; j++) {
                    Preference pref = category.getPreference(j);
                    pref.setOnPreferenceClickListener(this);
                }
            }
        }

        /**
         * Runs func at once when writing to external storage is already allowed, or when the
         * device predates runtime permissions (API 22 and lower). Otherwise it either shows an
         * explanation dialog, passing it the request code and text, or asks for the permission
         * through the activity. In that second case func is not run here, and the answer arrives
         * at SettingsActivity.onRequestPermissionsResult.
         */
        private void requestStoragePermissions(int requestCode,
                                               @StringRes int explanationRes,
                                               Runnable func) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    func.run();
                } else {
                    // The rationale check is true when the user has denied the permission before
                    // without asking not to be asked again.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ModernSDExplainDialog.newInstance(requestCode, explanationRes)
                                .show(getFragmentManager(), ModernSDExplainDialog.TAG);
                    } else {
                        getActivity().requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                requestCode);
                    }
                }
            } else {
                func.run();
            }
        }

        @Inject
        void setOpmlHandler(OpmlHandler opmlHandler) {
            this.opmlHandler = opmlHandler;
        }
    }

    /**
     * A preference fragment for cache related settings.
     */
    public static class CachePrefsFragment extends BasePrefsFragment{
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.app_prefs_cache);
            // Needed so the up-arrow item reaches BasePrefsFragment.onOptionsItemSelected; the
            // other panels turn it on for the same reason.
            setHasOptionsMenu(true);
        }
    }

    /**
     * A preference fragment for notification related settings.
     */
    public static class NotificationsPrefsFragment extends BasePrefsFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.app_prefs_notifications);
            setHasOptionsMenu(true);
        }
    }

    /**
     * A preference fragment for font related settings.
     */
    public static class FontPrefsFragment extends BasePrefsFragment {
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.app_prefs_font);
            setHasOptionsMenu(true);
        }
    }

    /**
     * A preference fragment for interface related settings.
     */
    public static class InterfacePrefsFragment
            extends BasePrefsFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.app_prefs_interface);
            setHasOptionsMenu(true);

            //
            // Datetime formats
            //
            ListPreference datePrefs = (ListPreference) findPreference("date.format");

            // The stored values are SimpleDateFormat patterns, and each visible label is replaced
            // by the current moment formatted with its pattern, so a pattern such as yyyy-MM-dd
            // appears as today's date in that layout. Entries stay matched to values by index, and
            // the cast above requires date.format to be a ListPreference.
            CharSequence[] formatValues = datePrefs.getEntryValues();
            CharSequence[] formatEntries = new CharSequence[formatValues.length];

            // One shared instant keeps all the example labels consistent with each other.
            final Date now = new Date();
            for (int i = 0; i < formatValues.length; i++) {
                final String format = formatValues[i].toString();
                formatEntries[i] = new SimpleDateFormat(format, Locale.getDefault()).format(now);
            }

            datePrefs.setEntries(formatEntries);
        }

        /**
         * Pairs with onResume, so the listener is active only while the panel is in the
         * foreground.
         */
        @Override
        public void onPause() {
            super.onPause();
            prefsUtility.unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            prefsUtility.registerOnSharedPreferenceChangeListener(this);
        }

        /**
         * Theme and grouping changes need every screen rebuilt: finishAffinity closes this task's
         * activities, then a new stack is started with the feed list under settings, so pressing
         * back from settings returns to a list that uses the new values. Other keys are ignored
         * here.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("dark_theme.enabled".equals(key) || "groups.enabled".equals(key)) {
                Activity activity = getActivity();
                ActivityCompat.finishAffinity(activity);

                TaskStackBuilder.create(activity)
                        .addNextIntent(new Intent(activity, FeedListActivity.class))
                        .addNextIntent(new Intent(activity, SettingsActivity.class))
                        .startActivities();
            }
        }
    }

    /**
     * A preference fragment for synchronization related settings.
     */
    public static class SynchronizationPrefsFragment
            extends BasePrefsFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Kept as fields because, once removed from its category, the preference can no longer be
         * found with findPreference and must be re-added when the interval becomes user-defined.
         */
        private Preference userAutoupdateInterval;
        private PreferenceCategory autoupdateCategory;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.app_prefs_synchronization);
            setHasOptionsMenu(true);

            userAutoupdateInterval = findPreference("autorefresh.user_defined_interval");
            autoupdateCategory = (PreferenceCategory) findPreference("category.autoupdate");

            // The custom-interval field is shown only when the chosen interval is the user-defined
            // one.
            if (!prefsUtility.isUserDefinedInterval()) {
                autoupdateCategory.removePreference(userAutoupdateInterval);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            prefsUtility.unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            prefsUtility.registerOnSharedPreferenceChangeListener(this);
        }

        /**
         * Maps changed keys onto the schedule. Alarm time and alarm switch both re-evaluate the
         * alarm from the current enabled flag, so a new time reschedules an enabled alarm. An
         * interval change first shows or hides the custom-interval field, then falls through into
         * the next case, so the repeating task is rebuilt for either kind of interval change.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            switch (key) {
                case "alarm.time":
                case "alarm.enabled":
                    switchAlarmUpdate(sharedPreferences.getBoolean("alarm.enabled", false));
                    break;
                case "autorefresh.enabled":
                    if (sharedPreferences.getBoolean(key, false)) {
                        if (scheduleManager.isRepeatingTaskExists()) {
                            // If it already exists recreate it with new time
                            scheduleManager.createRepeatingTask();
                        }
                        // If it doesn't exsist create new one
                        scheduleManager.createRepeatingTask();
                    } else {
                        scheduleManager.cancelRepeatingTask();
                    }
                    break;
                case "autorefresh.interval":
                    if (prefsUtility.isUserDefinedInterval()) {
                        autoupdateCategory.addPreference(userAutoupdateInterval);
                    } else {
                        autoupdateCategory.removePreference(userAutoupdateInterval);
                    }
                case "autorefresh.user_defined_interval":
                    recreateAutoupdateTask();
                    break;
            }
        }

        /**
         * Called on every interval change; cancelling before creating means any existing task is
         * replaced rather than kept next to the new one.
         */
        private void recreateAutoupdateTask() {
            scheduleManager.cancelRepeatingTask();
            scheduleManager.createRepeatingTask();
        }

        /**
         * Enabling replaces any existing alarm task by cancelling and then creating it, so an
         * edited alarm.time takes effect; disabling only cancels.
         */
        private void switchAlarmUpdate(boolean isAlarmEnabled) {
            if (isAlarmEnabled) {
                if (scheduleManager.isAlarmTaskExists()) {
                    // If it already exists recreate it with new time
                    scheduleManager.cancelAlarmTask();
                }
                // If it doesn't exsist create new one
                scheduleManager.createAlarmTask();
            } else {
                scheduleManager.cancelAlarmTask();
            }
        }
    }

    /**
     * Base of the preference panels: holds the injected helpers and handles the up arrow.
     */
    public static class BasePrefsFragment extends PreferenceFragment {
        protected PrefsUtility prefsUtility;
        protected ScheduleManager scheduleManager;

        /**
         * Injection happens here, so subclasses must call super.onCreate before they touch
         * prefsUtility or scheduleManager.
         */
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            App.getAppComponent().inject(this);
        }

        /**
         * Up closes this panel through the activity's finishPreferencePanel, with result code 0
         * and no data, instead of finishing the activity directly. A panel receives this call only
         * if it has called setHasOptionsMenu(true).
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == android.R.id.home) {
                ((SettingsActivity) getActivity()).finishPreferencePanel(this, 0, null);
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        @Inject
        void setPrefsUtility(PrefsUtility prefsUtility) {
            this.prefsUtility = prefsUtility;
        }

        @Inject
        void setScheduleManager(ScheduleManager scheduleManager) {
            this.scheduleManager = scheduleManager;
        }
    }

    /**
     * An SDK above JELLY_BEAN_MR2 means API 19 or newer. Either code returns to onActivityResult,
     * which imports the chosen URI the same way.
     */
    private void showImportVariantsDialog() {
        // ACTION_OPEN_DOCUMENT is available since API 19.
        ModernImportFeedVarsDialog optionsDialog = ModernImportFeedVarsDialog
                .newInstance(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 ? REQUEST_CODE_OPEN : REQUEST_CODE_PICK);
        optionsDialog.show(getFragmentManager(), ModernImportFeedVarsDialog.TAG);
    }

    /**
     * Show the up arrow in the action bar.
     */
    private void setupActionBar() {
        // getSupportActionBar can be null when the theme has no action bar, so the up arrow is set
        // only when one exists.
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * An about panel that does not extend BasePrefsFragment, so it repeats the up-arrow handling
     * and turns on its own options menu.
     */
    public static class AboutPrefsFragment extends AboutFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == android.R.id.home) {
                ((SettingsActivity) getActivity()).finishPreferencePanel(this, 0, null);
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }
}
