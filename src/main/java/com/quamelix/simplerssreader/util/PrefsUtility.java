/*
 * Wraps one SharedPreferences instance and a Context behind typed getters and setters for the
 * reader's settings, plus a file backup of all settings. Each getter reads a key from the nested
 * Keys class with a built-in default. Several of them store numbers as strings and parse them on
 * every read, so a non-numeric stored value reaches the caller as a NumberFormatException. Each
 * setter opens its own editor and applies it at once. exportAllToFile serializes the whole
 * preference map to external storage, and importAll reads such a file back through a class filter,
 * replacing the stored values in one editor; SortMethod maps stored sort strings to enum constants
 * and back.
 */
package com.quamelix.simplerssreader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.quamelix.simplerssreader.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps no cached values: every getter goes to appPreferences, so a value written by any editor on
 * that instance shows up on the next call.
 */
public class PrefsUtility {
    /**
     * Returned by getFontStyle when no font style is stored; the string is passed through as is
     * and never parsed here.
     */
    private static final String DEFAULT_FONT = "Georgia, 'Times New Roman', Times, serif";
    private static final String DEFAULT_ALIGN = "justify";
    /**
     * Default date pattern; it is also a key of DATE_FORMATS_MAP, so the year-less lookup finds a
     * pattern when nothing is stored.
     */
    private static final String DEFAULT_DATE_FORMAT = "dd.MM.yyyy";

    /**
     * Kept as a string because the widget text size is stored as a string and parsed with
     * Float.valueOf on each read.
     */
    private static final String WIDGET_DEFAULT_TEXT_SIZE = "14";

    /**
     * Filled once by the static block below and only read afterwards; getDateFormatWithoutYear
     * looks up the stored full date format here, so a stored format has to be one of these keys to
     * get a year-less pattern.
     */
    private static final Map<String, String> DATE_FORMATS_MAP = new HashMap<>();
    /**
     * Default for the list text size, parsed to an int by getListTextSize exactly as a stored
     * value would be.
     */
    private static final String SMALL_TEXT_ID = "16973894";
    /**
     * Class names importAll lets ObjectInputStream resolve. Number is listed because Integer, Long
     * and Float extend it and its descriptor appears in their serialized form. String values need
     * no entry because object streams write strings without a class descriptor.
     */
    private static final List<String> BACKUP_CLASSES = Arrays.asList(HashMap.class.getName(),
            Boolean.class.getName(), Float.class.getName(), Integer.class.getName(), Long.class.getName(),
            Number.class.getName());

    static {
        // full date format -> the same format without the year
        DATE_FORMATS_MAP.put("dd.MM.yyyy", "dd.MM");
        DATE_FORMATS_MAP.put("dd/MM/yyyy", "dd/MM");
        DATE_FORMATS_MAP.put("dd-MM-yyyy", "dd-MM");
        DATE_FORMATS_MAP.put("MM/dd/yyyy", "MM/dd");
        DATE_FORMATS_MAP.put("MM.dd.yyyy", "MM.dd");
        DATE_FORMATS_MAP.put("yyyy-MM-dd", "MM-dd");
        DATE_FORMATS_MAP.put("yyyy.MM.dd", "MM.dd");
        DATE_FORMATS_MAP.put("EEE, d MMM yyyy", "d MMM");
        DATE_FORMATS_MAP.put("EEE, MMM d yyyy", "MMM d");
    }

    /**
     * Backing store for every getter and setter; the caller supplies it and so decides which
     * preference file is used.
     */
    private final SharedPreferences appPreferences;
    /**
     * Used only to resolve the default widget colors from resources.
     */
    private final Context context;

    public PrefsUtility(@NonNull final Context context, @NonNull final SharedPreferences appPreferences) {
        this.context = context;
        this.appPreferences = appPreferences;
    }

    /**
     * The get helpers only pass the default through: SharedPreferences returns it when the key is
     * absent and throws ClassCastException when the key holds another type.
     */
    private boolean getBoolean(final String key, final boolean def) {
        return appPreferences.getBoolean(key, def);
    }

    private int getInt(final String key, final int def) {
        return appPreferences.getInt(key, def);
    }

    private long getLong(final String key, final long def) {
        return appPreferences.getLong(key, def);
    }

    private String getString(final String key, final String def) {
        return appPreferences.getString(key, def);
    }

    /**
     * Each put helper creates a fresh editor and calls apply, which updates the in-memory values
     * at once and writes to disk in the background, so two puts in a row are two separate commits.
     */
    private void putBoolean(final String key, final boolean value) {
        appPreferences.edit().putBoolean(key, value).apply();
    }

    private void putInt(final String key, final int value) {
        appPreferences.edit().putInt(key, value).apply();
    }

    private void putLong(final String key, final long value) {
        appPreferences.edit().putLong(key, value).apply();
    }

    private void putString(final String key, final String value) {
        appPreferences.edit().putString(key, value).apply();
    }

    /**
     * Deleting a key makes the matching getter return its default again.
     */
    private void remove(final String key) {
        appPreferences.edit().remove(key).apply();
    }

    @Nullable
    public String exportAllToFile() {
        // Returns null right away when no external storage directory is reported, before any file
        // is created.
        final File sdCard = Environment.getExternalStorageDirectory();
        if (sdCard == null) {
            return null;
        }
        // The name carries a day-month_hour:minute stamp, so two exports in the same minute target
        // the same file and the later one overwrites the earlier.
        final File outFile = new File(sdCard, "rss_reader_settings_" + new SimpleDateFormat("dd-MM_HH:mm", Locale.getDefault()).format(new Date()) + ".back");
        String absolutePath = outFile.getAbsolutePath();
        // getAll keeps each value with its stored type, so booleans, ints, longs, floats and
        // strings stay distinct in the file, which importAll relies on to pick the matching put
        // method.
        final Map<String, ?> all = appPreferences.getAll();
        // try-with-resources closes the stream, and with it the file, whether or not writeObject
        // succeeds.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(outFile))) {
            out.writeObject(all);
        } catch (final IOException e) {
            e.printStackTrace();
            // On a write failure the path is dropped, so callers get null, the same signal as
            // missing storage.
            absolutePath = null;
        }
        return absolutePath;
    }

    public String getAlarmTime() {
        // The alarm time stays a string, "00:00" when unset; parsing it is left to callers.
        return getString(Keys.ALARM_TIME, "00:00");
    }

    public int getAutoupdateInterval() {
        // The preset interval is stored as a string and parsed on each call. A stored "0" selects
        // the user-defined interval instead: with "0" and a user value of "45" the method returns
        // 45. Any other value, including the default, is returned as parsed.
        int interval = Integer.valueOf(getString(Keys.AUTOUPDATE_INTERVAL, Keys.DEFAULT_AUTOUPDATE_INTERVAL));
        if (interval == 0) {
            interval = Integer.valueOf(getString(Keys.AUTOUPDATE_USER_INTERVAL, Keys.DEFAULT_USER_AUTOUPDATE_INTERVAL));
        }
        return interval;
    }

    /**
     * Returns the stored back-button mode string, BACK_BUTTON_STANDARD when unset;
     * shouldDispatchBackButton compares against this value.
     */
    public String getBackButtonBehavior() {
        return getString(Keys.BACK_BUTTON, Keys.BACK_BUTTON_STANDARD);
    }

    /**
     * Returns interval in which to clear read items
     *
     * @return interval or {@code -1} if not set
     */
    public long getClearReadInterval() {
        // Parsed on every call: an unset key yields -1 through the "-1" default, and a non-numeric
        // stored value throws NumberFormatException.
        return Long.valueOf(getString(Keys.CLEAR_READ_INTERVAL, "-1"));
    }

    /**
     * Returns interval in which to clear unread items
     *
     * @return interval or {@code -1} if not set
     */
    public long getClearUnreadInterval() {
        // Same parsing and -1 default as getClearReadInterval, under its own key.
        return Long.valueOf(getString(Keys.CLEAR_UNREAD_INTERVAL, "-1"));
    }

    /**
     * Looks up the stored full date pattern in DATE_FORMATS_MAP and appends the time pattern. With
     * nothing stored, "dd.MM.yyyy" maps to "dd.MM", and adding " HH:mm" gives "dd.MM HH:mm".
     */
    public String getDateFormatWithoutYear() {
        return DATE_FORMATS_MAP.get(getString(Keys.DATE_FORMAT, DEFAULT_DATE_FORMAT)) + " " +
                getString(PrefsUtility.Keys.TIME_FORMAT, "HH:mm");
    }

    public int getFontSize() {
        // Default size 15, stored as a string and parsed on each call.
        return Integer.valueOf(getString(PrefsUtility.Keys.FONT_SIZE, "15"));
    }

    public String getFontStyle() {
        return getString(Keys.FONT_STYLE, DEFAULT_FONT);
    }

    /**
     * Same two parts as getDateFormatWithoutYear but without the map lookup; unset values give
     * "dd.MM.yyyy HH:mm".
     */
    public String getFullDateFormat() {
        return getString(Keys.DATE_FORMAT, DEFAULT_DATE_FORMAT) + " " +
                getString(PrefsUtility.Keys.TIME_FORMAT, "HH:mm");
    }

    /**
     * 0 until setLastUpdateDate has saved a time.
     */
    public long getLastUpdateDate() {
        return getLong(Keys.LAST_AUTO_UPDATE_TIME, 0L);
    }

    /**
     * Counter maintained by incrementLaunchesCount and resetLaunchesCount; 0 until first
     * incremented.
     */
    public int getLaunchesCount() {
        return getInt(Keys.LAUNCHES_COUNT, 0);
    }

    public int getLedColor() {
        // Stored as an int, unlike the string-parsed sizes; Color.RED when unset.
        return getInt(Keys.LED_COLOR, Color.RED);
    }

    public int getListTextSize() {
        return Integer.valueOf(getString(Keys.LIST_FONT_SIZE, SMALL_TEXT_ID));
    }

    /**
     * @return max cache size or {@code -1} if cache should be absolutely unlimited
     */
    public long getMaxCacheSize() {
        // A stored "0" comes back as 0, which is distinct from the -1 sentinel.
        return Long.valueOf(getString(Keys.MAX_CACHE_SIZE, "-1"));
    }

    public String getMobilizerType() {
        // Defaults to MOBILIZER_DEFAULT; setMobilizerType accepts only two names when writing.
        return getString(Keys.MOBILIZER_TYPE, Keys.MOBILIZER_DEFAULT);
    }

    public String getOfflineState() {
        // Returns the raw offline mode string, WIFI_ONLY when unset; Keys also defines ENABLE and
        // DISABLE for this key.
        return getString(Keys.OFFLINE_STATE, Keys.OFFLINE_WIFI_ONLY);
    }

    public String getRingtone() {
        // null when no ringtone is stored, so callers must handle a missing value.
        return getString(Keys.RINGTONE, null);
    }

    public SortMethod getSortMethod() {
        // An unset key resolves to BY_NEWEST; a stored string that matches no SortMethod makes
        // getByKey throw IllegalArgumentException.
        return SortMethod.getByKey(getString(Keys.NEWS_SORT_METHOD, Keys.SORT_BY_NEWEST));
    }

    /**
     * @return stored version name of the app.<br>
     * Will be null if none has been saved yet
     */
    public String getStoredVersionName() {
        return getString(PrefsUtility.Keys.STORED_VERSION_NAME, null);
    }

    public String getTextAlign() {
        return getString(PrefsUtility.Keys.TEXT_ALIGN, DEFAULT_ALIGN);
    }

    public int getWidgetBackground() {
        // The default color is resolved from resources through the context on every call, even
        // when a stored value exists, because the argument is evaluated before getInt runs.
        return getInt(PrefsUtility.Keys.WIDGET_BACKGROUND_COLOR, ContextCompat.getColor(context, R.color.default_widget_background));
    }

    public int getWidgetTextColor() {
        return getInt(PrefsUtility.Keys.WIDGET_TEXT_COLOR, ContextCompat.getColor(context, R.color.default_widget_text_color));
    }

    public float getWidgetTextSize() {
        // Stored as a string and parsed on each call; the default "14" becomes 14.0f.
        return Float.valueOf(getString(PrefsUtility.Keys.WIDGET_TEXT_SIZE, WIDGET_DEFAULT_TEXT_SIZE));
    }

    public boolean hasUpgradeProClicked() {
        return getBoolean(Keys.UPGRADE_PRO_CLICKED, false);
    }

    /**
     * @param file <i>.back</i> file containing exported SharedPreferences
     * @return <i>true</i> if import was successful
     */
    public boolean importAll(final File file) {
        // Starts true and is cleared only by the catch block; it decides whether the staged editor
        // is applied.
        boolean result = true;
        // All changes go into this one editor, so the old settings are replaced in a single apply,
        // or not at all when reading fails.
        final SharedPreferences.Editor editor = appPreferences.edit();
        // Only the types exportAllToFile writes (a HashMap of preference values) are read back.
        try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(file)) {
            // Called for each class descriptor in the stream before that class is loaded, so a
            // name outside BACKUP_CLASSES is rejected before any such object is built.
            // InvalidClassException is an IOException, so it lands in the catch below and the
            // import returns false.
            @Override
            protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!BACKUP_CLASSES.contains(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "not a settings backup type");
                }
                return super.resolveClass(desc);
            }
        }) {
            // The first object in the stream is expected to be the exported map; nothing is
            // cleared until it has been read.
            final Map<String, ?> entries = (Map<String, ?>) input.readObject();
            // The clear is only staged in the editor. When apply runs, SharedPreferences performs
            // the clear before the puts, so keys absent from the file are removed and the imported
            // values survive.
            editor.clear();
            for (final Map.Entry<String, ?> entry : entries.entrySet()) {
                final String key = entry.getKey();
                final Object value = entry.getValue();
                // Each value is written back with the put method matching its boxed type, so an
                // int stays an int rather than becoming a long or a string.
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof String) {
                    editor.putString(key, (String) value);
                } else {
                    // Any other value, including null, is logged and skipped; the import still
                    // counts as successful.
                    Log.e("devuser", "Undefined preferences value type while import from file: " + value);
                }
            }
        } catch (final IOException | ClassNotFoundException e) {
            e.printStackTrace();
            result = false;
        }
        // Applying only on success leaves the current settings untouched when the file cannot be
        // opened or read.
        if (result) {
            editor.apply();
        }
        return result;
    }

    public void incrementLaunchesCount() {
        // Reads the current count, 0 if unset, and stores it plus one: a stored 4 becomes 5.
        putInt(Keys.LAUNCHES_COUNT, getInt(Keys.LAUNCHES_COUNT, 0) + 1);
    }

    public boolean isAlarmEnabled() {
        return getBoolean(Keys.ALARM_ENABLED, false);
    }

    public boolean isAutoupdateEnabled() {
        return getBoolean(Keys.AUTOUPDATE_ENABLED, false);
    }

    public boolean isChromeCustomTabsEnabled() {
        return getBoolean(Keys.CHROME_CUSTOM_TABS_ENABLED, true);
    }

    public boolean isDarkThemeEnabled() {
        return getBoolean(Keys.DARK_THEME_ENABLED, false);
    }

    public boolean isFabDisabled() {
        return getBoolean(Keys.FAB_DISABLED, false);
    }

    public boolean isFirstRun() {
        return getBoolean(PrefsUtility.Keys.FIRST_RUN, true);
    }

    public boolean isGroupsEnabled() {
        return getBoolean(Keys.GROUPS_ENABLED, false);
    }

    public boolean isHardwareAccelerated() {
        return getBoolean(Keys.HARDWARE_ACCELERATION, true);
    }

    public boolean isImagesEnabled() {
        return getBoolean(Keys.IMAGES_ENABLED, true);
    }

    public boolean isLedEnabled() {
        return getBoolean(Keys.LED_ENABLED, true);
    }

    public boolean isNotificationsEnabled() {
        return getBoolean(Keys.NOTIFICATIONS_ENABLED, true);
    }

    public boolean isRateCompleted() {
        return getBoolean(Keys.RATE_COMPLETED, false);
    }

    public boolean isRichListEnabled() {
        return getBoolean(PrefsUtility.Keys.RICH_LIST_ENABLED, false);
    }

    public boolean isUpdateOnStartEnabled() {
        return getBoolean(Keys.AUTOUPDATE_ON_START, false);
    }

    public boolean isUpdateWiFiOnly() {
        return getBoolean(Keys.REFRESH_WIFI_ONLY, false);
    }

    public boolean isUserDefinedInterval() {
        // True exactly when the preset interval is "0", the same condition under which
        // getAutoupdateInterval switches to the user-defined value.
        return getString(Keys.AUTOUPDATE_INTERVAL, Keys.DEFAULT_AUTOUPDATE_INTERVAL).equals("0");
    }

    public boolean isVibrationEnabled() {
        return getBoolean(Keys.VIBRATION_ENABLED, false);
    }

    public boolean isVolumeKeysEnabled() {
        return getBoolean(Keys.VOLUME_KEYS_ENABLED, false);
    }

    @Deprecated
    public boolean isWakelockEnabled() {
        return getBoolean(Keys.WAKELOCK_ENABLED, true);
    }

    public void registerOnSharedPreferenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Passed straight to the underlying preferences, so a listener also hears about writes
        // made by the setters here and by importAll.
        appPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void resetLaunchesCount() {
        putInt(Keys.LAUNCHES_COUNT, 0);
    }

    public void saveStoredVersionName(final String value) {
        putString(PrefsUtility.Keys.STORED_VERSION_NAME, value);
    }

    public void setDarkThemeEnabled(boolean value) {
        putBoolean(Keys.DARK_THEME_ENABLED, value);
    }

    public void setFirstRun(boolean firstRun) {
        putBoolean(PrefsUtility.Keys.FIRST_RUN, firstRun);
    }

    public void setGroupsEnabled(boolean value) {
        putBoolean(Keys.GROUPS_ENABLED, value);
    }

    public void setLastUpdateDate(final long date) {
        putLong(Keys.LAST_AUTO_UPDATE_TIME, date);
    }

    public void setMobilizerType(final String name) {
        // Only MOBILIZER_DEFAULT and MOBILIZER_GOOGLE are accepted; anything else, including null,
        // throws before anything is written.
        if (!(Keys.MOBILIZER_DEFAULT.equals(name) || Keys.MOBILIZER_GOOGLE.equals(name))) {
            throw new IllegalArgumentException("Unknown mobilizer: " + name);
        }
        putString(Keys.MOBILIZER_TYPE, name);
    }

    public void setRateCompleted(boolean completed) {
        putBoolean(Keys.RATE_COMPLETED, completed);
    }

    public void setRichListEnabled(boolean enable) {
        putBoolean(PrefsUtility.Keys.RICH_LIST_ENABLED, enable);
    }

    public void setShouldShowRead(final boolean show) {
        putBoolean(Keys.SHOW_READ, show);
    }

    public void setSortMethod(final SortMethod method) {
        // Each constant is mapped to its Keys string case by case rather than through the enum's
        // key field; a null method throws NullPointerException at the switch.
        switch (method) {
            case BY_NEWEST:
                putString(Keys.NEWS_SORT_METHOD, Keys.SORT_BY_NEWEST);
                break;
            case BY_OLDEST:
                putString(Keys.NEWS_SORT_METHOD, Keys.SORT_BY_OLDEST);
                break;
            case FAVORITES_ONLY:
                putString(Keys.NEWS_SORT_METHOD, Keys.SORT_FAVORITES);
                break;
        }
    }

    public void setUpgradeProClicked(boolean clicked) {
        putBoolean(Keys.UPGRADE_PRO_CLICKED, clicked);
    }

    public boolean shouldDispatchBackButton() {
        // True only when the stored mode equals BACK_BUTTON_OPEN_DRAWER; the standard default and
        // any other string give false.
        return Keys.BACK_BUTTON_OPEN_DRAWER.equals(getBackButtonBehavior());
    }

    public boolean shouldKeepFavorites() {
        return getBoolean(Keys.KEEP_FAVORITES, true);
    }

    public boolean shouldShowRead() {
        return getBoolean(Keys.SHOW_READ, true);
    }

    public boolean shouldSortByNewest() {
        // Compares the raw stored string, so an unrecognized value gives false here instead of the
        // exception getSortMethod would throw.
        return getString(Keys.NEWS_SORT_METHOD, Keys.SORT_BY_NEWEST).equals(Keys.SORT_BY_NEWEST);
    }

    public boolean shouldWidgetShowOnlyTitles() {
        return getBoolean(PrefsUtility.Keys.WIDGET_ONLY_TITLES, false);
    }

    public boolean shouldWidgetShowRead() {
        return getBoolean(PrefsUtility.Keys.WIDGET_SHOW_READ, false);
    }

    public void unregisterOnSharedPreferenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        appPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Holds both the preference keys and some of the values stored under them, such as back-button
     * modes, sort names, offline states, mobilizer names and interval defaults; the private
     * constructor keeps it from being instantiated.
     */
    public static final class Keys {
        public static final String BACK_BUTTON = "back.button";
        public static final String BACK_BUTTON_STANDARD = "standard";
        public static final String BACK_BUTTON_OPEN_DRAWER = "open_drawer";
        public static final String CATEGORY_AUTOUPDATE = "category.autoupdate";
        public static final String AUTOUPDATE_ON_START = "autorefresh.on_start";
        public static final String AUTOUPDATE_ENABLED = "autorefresh.enabled";
        public static final String AUTOUPDATE_INTERVAL = "autorefresh.interval";
        public static final String AUTOUPDATE_USER_INTERVAL = "autorefresh.user_defined_interval";
        public static final String ALARM_ENABLED = "alarm.enabled";
        public static final String ALARM_TIME = "alarm.time";
        public static final String REFRESH_WIFI_ONLY = "refresh.wifionly";
        public static final String CLEAR_READ_INTERVAL = "clear_read.interval";
        public static final String CLEAR_UNREAD_INTERVAL = "clear_unread.interval";
        public static final String MAX_CACHE_SIZE = "cache.max_size";
        public static final String DARK_THEME_ENABLED = "dark_theme.enabled";
        public static final String CHROME_CUSTOM_TABS_ENABLED = "chrome_tabs.enabled";
        public static final String WAKELOCK_ENABLED = "wakelock.enabled";
        public static final String HARDWARE_ACCELERATION = "hardware_acceleration.enabled";
        public static final String EXPORT_PREFERENCES = "backup.prefs_export";
        public static final String IMPORT_PREFERENCES = "backup.prefs_import";
        public static final String EXPORT_TO_OPML = "backup.export_to_opml";
        public static final String IMPORT_FROM_OPML = "backup.import_from_opml";
        public static final String NOTIFICATIONS_ENABLED = "notifications.enabled";
        public static final String LAUNCHES_COUNT = "app.launches_count";
        public static final String LAST_AUTO_UPDATE_TIME = "autorefresh.last_time";
        public static final String RATE_COMPLETED = "rate.completed";
        public static final String STORED_VERSION_NAME = "app.installed_version_name";
        public static final String DATE_FORMAT = "date.format";
        public static final String TIME_FORMAT = "time.format";
        public static final String MOBILIZER_TYPE = "mobilizer.type";
        public static final String MOBILIZER_DEFAULT = "mobilizer.default";
        public static final String MOBILIZER_GOOGLE = "mobilizer.google";
        public static final String IMAGES_ENABLED = "images.enabled";
        public static final String FONT_STYLE = "font.style";
        public static final String FONT_SIZE = "font.size";
        public static final String LIST_FONT_SIZE = "list_font.size";
        public static final String TEXT_ALIGN = "text.align";
        public static final String WIDGET_BACKGROUND_COLOR = "widget.background";
        public static final String WIDGET_TEXT_COLOR = "widget.text_color";
        public static final String WIDGET_TEXT_SIZE = "widget.text_size";
        public static final String WIDGET_ONLY_TITLES = "widget.only_titles";
        public static final String WIDGET_SHOW_READ = "widget.show_read";
        public static final String SHOW_READ = "news.show_read";
        public static final String NEWS_SORT_METHOD = "news.sort";
        /**
         * These are the stored values for NEWS_SORT_METHOD and the keys SortMethod matches
         * against.
         */
        public static final String SORT_BY_NEWEST = "BY_NEWEST";
        public static final String SORT_BY_OLDEST = "BY_OLDEST";
        public static final String SORT_FAVORITES = "FAVORITES";
        public static final String VOLUME_KEYS_ENABLED = "volume_keys.enabled";
        public static final String OFFLINE_STATE = "offline.state";
        public static final String OFFLINE_ENABLE = "ENABLE";
        public static final String OFFLINE_WIFI_ONLY = "WIFI_ONLY";
        public static final String OFFLINE_DISABLE = "DISABLE";
        public static final String RICH_LIST_ENABLED = "list.rich_enabled";
        public static final String KEEP_FAVORITES = "favorites.keep";
        public static final String LED_ENABLED = "led.enabled";
        public static final String LED_COLOR = "led.color";
        public static final String VIBRATION_ENABLED = "vibrate.enabled";
        public static final String RINGTONE = "notifications.ringtone";
        /**
         * The interval defaults are strings because the interval keys hold strings that
         * getAutoupdateInterval parses.
         */
        public static final String DEFAULT_AUTOUPDATE_INTERVAL = "10800000";
        public static final String DEFAULT_USER_AUTOUPDATE_INTERVAL = "90";
        public static final String GROUPS_ENABLED = "groups.enabled";
        public static final String FIRST_RUN = "first_run";
        public static final String FAB_DISABLED = "fab.disabled";
        public static final String UPGRADE_PRO_CLICKED = "upgrade_pro.clicked";

        private Keys() {
        }
    }

    /**
     * Links each sort option to the string stored under NEWS_SORT_METHOD; getSortMethod reads
     * through getByKey and setSortMethod writes the matching Keys constant.
     */
    public enum SortMethod {
        BY_NEWEST(Keys.SORT_BY_NEWEST),
        BY_OLDEST(Keys.SORT_BY_OLDEST),
        FAVORITES_ONLY(Keys.SORT_FAVORITES);

        private final String key;

        SortMethod(final String key) {
            this.key = key;
        }

        /**
         * Linear search over the constants. A null or unknown key matches none, because equals is
         * called on each constant's own key, and ends in IllegalArgumentException.
         */
        static SortMethod getByKey(final String key) {
            for (final SortMethod method : values()) {
                if (method.key.equals(key)) {
                    return method;
                }
            }
            throw new IllegalArgumentException("Illegal key: " + key);
        }
    }
}
