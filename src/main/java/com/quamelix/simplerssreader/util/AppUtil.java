package com.quamelix.simplerssreader.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.quamelix.simplerssreader.App;

/**
 * Application-wide state and helpers, the instance form of the old MainApplication statics.
 */
public class AppUtil {
    private static final String PRO_PACKAGE = "com.quamelix.simplerssreader.pro";

    private final Context context;
    private boolean activityOnForeground;

    public AppUtil(Context context, PrefsUtility prefsUtility) {
        this.context = context;
    }

    public boolean isActivityOnForeground() {
        return activityOnForeground;
    }

    public void setActivityForegroundState(boolean activityOnForeground) {
        this.activityOnForeground = activityOnForeground;
        // App's crash handler reads it there to relaunch the app that was on screen.
        App.setActivityForegroundState(activityOnForeground);
    }

    /**
     * Pro features are enabled whenever the pro package is installed.
     */
    public boolean isProEnabled() {
        try {
            context.getPackageManager().getPackageInfo(PRO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isServiceRunning(Class<?> serviceClass) {
        return App.isServiceRunning(serviceClass);
    }

    public void updateWidgets() {
        App.updateWidgets();
    }

    /**
     * Opens the url in whatever app handles it; nothing happens when no app does.
     */
    public void openBrowser(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
