/*
 * Lets the user set up a home-screen widget. Pro users get a preference screen and an accept
 * action that refreshes widgets and returns the widget id. Other users get an upgrade screen that
 * opens the store listing. onStart reads the widget id from the launching intent and presets a
 * cancelled result, so any exit other than accept reports cancellation. The upgrade fragment gets
 * its analytics sender and preference helper through setter injection in its onCreate.
 */
package com.quamelix.simplerssreader.widget;

import android.app.Activity;
import android.app.Fragment;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.activity.ProgressActivity;
import com.quamelix.simplerssreader.util.PrefsUtility;
import com.quamelix.simplerssreader.util.analytics.AnalyticsEventsSender;

import javax.inject.Inject;

public class WidgetConfigureActivity extends ProgressActivity {

    /**
     * Stays INVALID_APPWIDGET_ID until onStart finds an id extra; this is the id echoed back in
     * the OK result.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_configure);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Pro state chooses the content on each creation: settings for pro users, an upgrade pitch
        // otherwise.
        Fragment widgetFragment;
        if (appUtil.isProEnabled())
            widgetFragment = new WidgetConfigureFragment();
        else
            widgetFragment = new AdvertiseProFragment();

        // replace rather than add, so a recreated activity does not stack a second fragment in the
        // same frame.
        getFragmentManager().beginTransaction()
                .replace(R.id.activity_frame, widgetFragment)
                .commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only pro users get the accept item, so a non-pro user can only back out, which keeps the
        // cancelled result set in onStart.
        if (appUtil.isProEnabled())
            getMenuInflater().inflate(R.menu.activity_widget_configure, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_accept) {
            // Refreshes widgets before finishing, then hands the host back the same id it sent,
            // with RESULT_OK.
            appUtil.updateWidgets();

            Intent resultValue = new Intent();
            resultValue.addCategory(Intent.CATEGORY_HOME);
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(Activity.RESULT_OK, resultValue);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cancelled is the default, so leaving without accept tells the host the widget was not
        // configured.
        setResult(RESULT_CANCELED);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If the extra is absent, the id falls back to INVALID_APPWIDGET_ID.
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
            setResult(RESULT_CANCELED);
    }

    public static class WidgetConfigureFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.entries_widget_prefs);
        }
    }

    public static class AdvertiseProFragment extends Fragment {

        private static final String PRO_VERSION_URI = "market://details?id=com.quamelix.simplerssreader.pro";
        private static final String PRO_VERSION_BROWSER_URI = "https://play.google.com/store/apps/details?id=com.quamelix.simplerssreader.pro";

        private AnalyticsEventsSender analyticsEventsSender;
        private PrefsUtility prefsUtility;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Fills both fields through the @Inject setters; this must happen before the click
            // listener can use them.
            App.getAppComponent().inject(this);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_advertise_pro, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            // A click logs the event and records it in preferences before leaving for the store.
            view.findViewById(R.id.button_upgrade_pro).setOnClickListener(v -> {
                analyticsEventsSender.sendUpgradeProClicked();

                prefsUtility.setUpgradeProClicked(true);

                // The market scheme needs a store app; if nothing handles it,
                // ActivityNotFoundException falls back to the https listing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(PRO_VERSION_URI)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(PRO_VERSION_BROWSER_URI)));
                }
            });
        }

        @Inject
        void setEventsSender(AnalyticsEventsSender analyticsEventsSender) {
            this.analyticsEventsSender = analyticsEventsSender;
        }

        @Inject
        void setPrefsUtility(PrefsUtility prefsUtility) {
            this.prefsUtility = prefsUtility;
        }
    }
}
