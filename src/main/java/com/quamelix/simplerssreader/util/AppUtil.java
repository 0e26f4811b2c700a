package com.quamelix.simplerssreader.util;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.quamelix.simplerssreader.widget.EntriesWidgetProvider;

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
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void updateWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                EntriesWidgetProvider.class));
        if (appWidgetIds.length > 0) {
            Intent i = new Intent(context, EntriesWidgetProvider.class);
            i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            context.sendBroadcast(i);
        }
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
