package com.quamelix.simplerssreader.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.TestUtil;
import com.quamelix.simplerssreader.activity.SingleNewsActivity;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.util.PrefsUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class EntriesWidgetTest {

    private static long insertEntry(ContentResolver resolver, long feedId, String title, long pubDate, int read) {
        ContentValues values = new ContentValues();
        values.put("feed_id", feedId);
        values.put("title", title);
        values.put("first_line", title + " text");
        values.put("pub_date", pubDate);
        values.put("read_flag", read);
        resolver.insert(RssUriHelper.URI_NEWS, values);
        // insert() returns the request URI for news rows, so the id is looked up by title.
        android.database.Cursor c = resolver.query(RssUriHelper.URI_NEWS, new String[]{"_id"},
                "title=?", new String[]{title}, null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

    @Test
    public void factoryListsStoredEntriesAndItemOpensEntry() {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        ContentValues feed = new ContentValues();
        feed.put("title", "Feed");
        feed.put("url", "http://127.0.0.1/feed");
        feed.put("is_folder", 0);
        long feedId = Long.parseLong(resolver.insert(RssUriHelper.URI_FEEDS, feed).getLastPathSegment());
        long unreadId = insertEntry(resolver, feedId, "Unread", 2000L, 0);
        insertEntry(resolver, feedId, "Read", 1000L, 1);

        Intent serviceIntent = new Intent(app, EntriesWidgetService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(EntriesWidgetService.class)
                .create().get().onGetViewFactory(serviceIntent);
        factory.onCreate();
        factory.onDataSetChanged();
        assertEquals(1, factory.getCount());

        RemoteViews item = factory.getViewAt(0);
        // The flag a widget host sets on list items, which makes the fill-in intent stick.
        item.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        View view = item.apply(app, new FrameLayout(app));
        assertEquals("Unread", ((TextView) view.findViewById(R.id.widget_item_title)).getText().toString());
        View root = view.findViewById(R.id.widget_item_root);
        Intent fillIn = ((RemoteViews.RemoteResponse) root.getTag(com.android.internal.R.id.fillInIntent))
                .getLaunchOptions(root).first;
        assertEquals(unreadId, fillIn.getLongExtra(SingleNewsActivity.EXTRA_NEWS_ID, -1));

        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(PrefsUtility.Keys.WIDGET_SHOW_READ, true).commit();
        factory.onDataSetChanged();
        assertEquals(2, factory.getCount());
        factory.onDestroy();
    }

    @Test
    public void configureScreenShowsUpgradeToNonProUser() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        WidgetConfigureActivity activity = Robolectric.buildActivity(WidgetConfigureActivity.class, intent)
                .setup().get();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.activity_frame)
                instanceof WidgetConfigureActivity.AdvertiseProFragment);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        activity.findViewById(R.id.button_upgrade_pro).performClick();
        Uri store = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("com.quamelix.simplerssreader.pro", store.getQueryParameter("id"));
    }

    @Test
    public void proUserPicksWidgetColourAndAcceptRedrawsTheWidgetInIt() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo pro = new PackageInfo();
        pro.packageName = "com.quamelix.simplerssreader.pro";
        shadowOf(app.getPackageManager()).installPackage(pro);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widget = widgets.createWidget(EntriesWidgetProvider.class, R.layout.widget_entries);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
        WidgetConfigureActivity activity = Robolectric.buildActivity(WidgetConfigureActivity.class, intent)
                .setup().get();
        PreferenceFragment prefs = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.activity_frame);
        assertTrue(prefs instanceof WidgetConfigureActivity.WidgetConfigureFragment);

        // the background colour: its row opens the picker, whose bars make opaque red
        ListView rows = prefs.getView().findViewById(android.R.id.list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        int[] bars = {R.id.alpha_seekbar, R.id.red_seekbar, R.id.green_seekbar, R.id.blue_seekbar};
        for (int i = 0; i < bars.length; i++) {
            ((SeekBar) picker.findViewById(bars[i])).setProgress(i < 2 ? 100 : 0);
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.idle();
        assertEquals(Color.RED, PreferenceManager.getDefaultSharedPreferences(app)
                .getInt(PrefsUtility.Keys.WIDGET_BACKGROUND_COLOR, 0));

        assertFalse(activity.isFinishing());
        shadowOf(activity).clickMenuItem(R.id.action_accept);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(widget, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(activity.isFinishing());
        // the widget is redrawn in the new colour
        TestUtil.idle();
        View list = widgets.getViewFor(widget).findViewById(R.id.widget_list);
        assertEquals(Color.RED, ((ColorDrawable) list.getBackground()).getColor());
    }
}
