/*
 * Supplies the rows of one home-screen widget's list from the news content provider. The widget
 * framework calls onCreate, then onDataSetChanged to query into the cursor, then getCount,
 * getItemId and getViewAt against that cursor, and finally onDestroy. The observer registered in
 * onCreate asks the framework to run onDataSetChanged again when news rows change. Preferences are
 * read on each query and each row, so settings changes apply at the next rebuild.
 */
package com.quamelix.simplerssreader.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.activity.SingleNewsActivity;
import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.util.PrefsUtility;

import javax.inject.Inject;

/**
 * Items of one widget's list: all entries, newest first, unread ones only unless the widget
 * settings ask for read ones too.
 */
public class EntriesViewFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * getViewAt and getItemId read columns by index (0 id, 1 title, 2 first line), so reordering
     * this array breaks both.
     */
    private static final String[] PROJECTION = {
            RssContract.News._ID, "news_title", RssContract.News.FIRST_LINE};
    /**
     * An update writes many rows; their change notifications are merged into one refresh.
     */
    private static final long REFRESH_DELAY_MILLIS = 1000;

    private final Context context;
    /**
     * INVALID_APPWIDGET_ID when the intent carries no id.
     */
    private final int appWidgetId;
    private PrefsUtility prefsUtility;
    private WidgetContentObserver contentObserver;
    /**
     * Replaced on each onDataSetChanged; it stays null until the first query or when the query
     * returns null.
     */
    private Cursor cursor;

    EntriesViewFactory(Context context, Intent intent) {
        this.context = context;
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        App.getAppComponent().inject(this);
    }

    @Override
    public void onCreate() {
        // The handler ties the observer's callbacks to the main thread.
        contentObserver = new WidgetContentObserver(new Handler(Looper.getMainLooper()), REFRESH_DELAY_MILLIS) {
            @Override
            public void onChange() {
                // Makes the framework call onDataSetChanged again and then rebuild the visible
                // rows.
                AppWidgetManager.getInstance(context)
                        .notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list);
            }
        };
        // Every write to the provider notifies URI_NEWS.
        context.getContentResolver().registerContentObserver(RssUriHelper.URI_NEWS, true, contentObserver);
    }

    @Override
    public void onDataSetChanged() {
        // The previous cursor is closed before it is replaced so it does not stay open.
        if (cursor != null)
            cursor.close();
        // Called by the widget host through a binder call; the query must run as this app.
        final long identity = Binder.clearCallingIdentity();
        try {
            // A null selection returns read and unread entries alike.
            String selection = prefsUtility.shouldWidgetShowRead() ? null : RssContract.News.SELECTION_UNREAD;
            // Ordering by publication date descending puts the newest entries first.
            cursor = context.getContentResolver().query(RssUriHelper.URI_NEWS_JOINED_FEED, PROJECTION,
                    selection, null, RssContract.News.PUB_DATE + " DESC");
        } finally {
            Binder.restoreCallingIdentity(identity);
        }
    }

    @Override
    public void onDestroy() {
        // The observer is unregistered first, so no refresh request follows the cursor's close.
        context.getContentResolver().unregisterContentObserver(contentObserver);
        if (cursor != null)
            cursor.close();
    }

    @Override
    public int getCount() {
        // 0 when no query has run or the query returned null, so the framework then requests no
        // rows.
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Positions come from 0 to getCount() minus 1, so the move lands on an existing row of the
        // current cursor.
        cursor.moveToPosition(position);
        int textColor = prefsUtility.getWidgetTextColor();
        float textSize = prefsUtility.getWidgetTextSize();

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_entry_item);
        views.setTextViewText(R.id.widget_item_title, cursor.getString(1));
        views.setTextColor(R.id.widget_item_title, textColor);
        views.setTextViewTextSize(R.id.widget_item_title, TypedValue.COMPLEX_UNIT_SP, textSize);
        if (prefsUtility.shouldWidgetShowOnlyTitles()) {
            views.setViewVisibility(R.id.widget_item_description, View.GONE);
        } else {
            // Set to VISIBLE explicitly so a row that was GONE under the titles-only setting shows
            // again once the setting is off.
            views.setViewVisibility(R.id.widget_item_description, View.VISIBLE);
            views.setTextViewText(R.id.widget_item_description, cursor.getString(2));
            views.setTextColor(R.id.widget_item_description, textColor);
            views.setTextViewTextSize(R.id.widget_item_description, TypedValue.COMPLEX_UNIT_SP, textSize);
        }

        // Completes the provider's pending intent template with the entry to open.
        Intent fillInIntent = new Intent();
        // Column 0 is the entry's _ID, which the opened activity reads from this extra.
        fillInIntent.putExtra(SingleNewsActivity.EXTRA_NEWS_ID, cursor.getLong(0));
        views.setOnClickFillInIntent(R.id.widget_item_root, fillInIntent);
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null tells the widget host to use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the one layout widget_entry_item.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The row's _ID is used as the item id; together with hasStableIds this lets the host
        // match rows across refreshes.
        cursor.moveToPosition(position);
        return cursor.getLong(0);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Inject
    void setPrefsUtility(PrefsUtility prefsUtility) {
        // Set during the constructor's inject call, so it is ready before any other method runs.
        this.prefsUtility = prefsUtility;
    }
}
