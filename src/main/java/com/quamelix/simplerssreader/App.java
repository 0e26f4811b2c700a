/*
 * Sets up the process-wide state that the rest of the app reads through static getters: the
 * dependency graph, the application context, the analytics tracker and the pro flag. The
 * dependency graph is built in attachBaseContext; onCreate then injects its own two members from
 * it, installs a chained crash handler, starts Crashlytics, reads settings and schedules updates.
 * Activities report whether one is in the foreground through setActivityForegroundState, and the
 * crash handler reads that flag. updateWidgets and isServiceRunning depend on sAppContext, which
 * is only set once onCreate has run.
 */
package com.quamelix.simplerssreader;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.quamelix.simplerssreader.di.AppComponent;
import com.quamelix.simplerssreader.di.AppModule;
import com.quamelix.simplerssreader.di.DaggerAppComponent;
import com.quamelix.simplerssreader.service.ScheduleManager;
import com.quamelix.simplerssreader.util.Logger;
import com.quamelix.simplerssreader.util.PrefsUtility;
import com.quamelix.simplerssreader.widget.EntriesWidgetProvider;

import io.fabric.sdk.android.Fabric;

import javax.inject.Inject;

public class App extends Application {
    private static final String PRO_PACKAGE = "com.quamelix.simplerssreader.pro";
    public static final String DATE_FORMAT = "dd.MM.yyyy HH:mm";
    public static final String LOG_TAG = "rss_reader";
    public static final String TEST_DEVICE_ID = "B181F4415817F7943C418080AFE8CEF8";
    public static final String TEST_DEVICE_2_ID = "581012FEF8B3EB2A474265ADF4652A2D";

    /**
     * The handler that was installed before ours; every crash is passed on to it after our own
     * handling.
     */
    private static Thread.UncaughtExceptionHandler sDefaultExceptionHandler;

    @SuppressLint("StaticFieldLeak")
    private static Context sAppContext;
    /**
     * Stays null unless R.bool.analytics_enabled is true, because only initTracker sets it.
     */
    private static Tracker sAppTracker;
    /**
     * Written through setActivityForegroundState and read by the crash handler to decide whether
     * to restart the UI.
     */
    private static boolean sActivityOnForeground;
    private static boolean sProEnabled;
    private static AppComponent sAppComponent;

    private PrefsUtility prefsUtility;
    private ScheduleManager scheduleManager;

    /**
     * Handles a crash in this order: it logs the throwable if logging is enabled, then relaunches
     * the launcher activity as a fresh task if an activity was on screen, and finally hands over
     * to the previous handler, which ends the process as usual.
     */
    private static Thread.UncaughtExceptionHandler sGlobalExceptionHandler =
            new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            if (getAppContext().getResources().getBoolean(R.bool.log_enabled))
                Logger.writeThrowable(ex);

            if (isActivityOnForeground()) {
                Intent launchIntent = getAppContext().getPackageManager().
                        getLaunchIntentForPackage(getAppContext().getPackageName());
                // CLEAR_TASK together with NEW_TASK drops the crashed back stack, so the
                // relaunched activity starts on an empty task. NEW_TASK is also required when
                // starting an activity from the application context.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getAppContext().startActivity(launchIntent);
            }

            sDefaultExceptionHandler.uncaughtException(thread, ex);
        }
    };

    /**
     * Built in attachBaseContext, so it exists before any ContentProvider's onCreate.
     */
    public static AppComponent getAppComponent() {
        return sAppComponent;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static Tracker getAppTracker() {
        return sAppTracker;
    }

    private void initTracker() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.enableAutoActivityReports(this);
        sAppTracker = analytics.newTracker(R.xml.app_tracker);
    }

    public static boolean isActivityOnForeground() {
        return sActivityOnForeground;
    }

    public static boolean isProEnabled() {
        return sProEnabled;
    }

    /**
     * Walks every running service; Integer.MAX_VALUE asks for the whole list. It matches on the
     * fully qualified class name and returns false when nothing matches or the list is empty.
     */
    public static boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager =
                (ActivityManager) sAppContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(
                Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void setActivityForegroundState(boolean activityOnForeground) {
        sActivityOnForeground = activityOnForeground;
    }

    /**
     * Sends a single ACTION_APPWIDGET_UPDATE broadcast to EntriesWidgetProvider that carries the
     * ids of all placed widgets. If no widget is placed, nothing is sent.
     */
    public static void updateWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(sAppContext);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(sAppContext,
                EntriesWidgetProvider.class));
        if (appWidgetIds.length > 0) {
            Intent updateIntent = new Intent(sAppContext, EntriesWidgetProvider.class);
            updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            sAppContext.sendBroadcast(updateIntent);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The AppModule receives this Application, so the graph is ready before onCreate calls
        // inject on it.
        sAppComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The graph must inject before prefsUtility and scheduleManager are read further down;
        // until then both fields are null.
        sAppComponent.inject(this);

        sAppContext = getApplicationContext();
        // If our handler is already the default, saving it as sDefaultExceptionHandler would make
        // it hand crashes to itself and recurse without end, so it is only wrapped once.
        if (Thread.getDefaultUncaughtExceptionHandler() != sGlobalExceptionHandler) {
            sDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(sGlobalExceptionHandler);
        }

        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(false).build())
                .build();

        Fabric.with(this, crashlyticsKit);

        if (getResources().getBoolean(R.bool.analytics_enabled))
            initTracker();

        // Pro features are enabled whenever the pro package is installed
        PackageManager manager = getPackageManager();
        try {
            PackageInfo i = manager.getPackageInfo(PRO_PACKAGE, 0);
            if (i != null) {
                sProEnabled = "com.android.vending".equals(manager.getInstallerPackageName(
                        PRO_PACKAGE));
                sProEnabled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            sProEnabled = false;
        }

        // A stored mobilizer type of "mobilizer.readability" is replaced by the default, so that
        // older settings map onto a supported value.
        if ("mobilizer.readability".equals(prefsUtility.getMobilizerType())) {
            prefsUtility.setMobilizerType(PrefsUtility.Keys.MOBILIZER_DEFAULT);
        }

        // The existence check avoids scheduling a second repeating task when one is already
        // registered.
        if (prefsUtility.isAutoupdateEnabled() && !scheduleManager.isRepeatingTaskExists())
            scheduleManager.createRepeatingTask();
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
