package com.quamelix.simplerssreader.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.activity.SingleNewsActivity;
import com.quamelix.simplerssreader.util.PrefsUtility;

import javax.inject.Inject;

/**
 * Home-screen widget listing the latest news entries. AppUtil.updateWidgets() sends it
 * APPWIDGET_UPDATE after the widget settings or the entries change.
 */
public class EntriesWidgetProvider extends AppWidgetProvider {

    private PrefsUtility prefsUtility;

    @Override
    public void onReceive(Context context, Intent intent) {
        App.getAppComponent().inject(this);
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Tapping an item opens the entry; the list item only adds its id (see EntriesViewFactory).
        Intent template = new Intent(context, SingleNewsActivity.class);
        template.putExtra(SingleNewsActivity.EXTRA_FROM_WIDGET, true);
        template.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Mutable, so the fill-in intents can add their extras.
        PendingIntent openEntry = PendingIntent.getActivity(context, 0, template,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        for (int appWidgetId : appWidgetIds) {
            Intent serviceIntent = new Intent(context, EntriesWidgetService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The data makes each widget's intent distinct, so every widget gets its own factory.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_entries);
            views.setRemoteAdapter(R.id.widget_list, serviceIntent);
            views.setEmptyView(R.id.widget_list, R.id.widget_empty);
            views.setPendingIntentTemplate(R.id.widget_list, openEntry);
            views.setInt(R.id.widget_list, "setBackgroundColor", prefsUtility.getWidgetBackground());
            views.setInt(R.id.widget_empty, "setBackgroundColor", prefsUtility.getWidgetBackground());
            views.setTextColor(R.id.widget_empty, prefsUtility.getWidgetTextColor());
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        // The items carry the text style and the read filter, so the list is rebuilt as well.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list);
    }

    @Inject
    void setPrefsUtility(PrefsUtility prefsUtility) {
        this.prefsUtility = prefsUtility;
    }
}
