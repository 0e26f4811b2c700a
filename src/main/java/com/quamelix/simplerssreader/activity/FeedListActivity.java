/*
 * Hosts the news list fragment and a navigation drawer fragment, which is flat or grouped
 * depending on settings. When the drawer selects an item, onDrawerItemSelected updates the title
 * and pushes the id to the list; when an article loads, the list calls onArticleLoaded to
 * highlight its feed in the drawer. The back button either closes or opens the drawer, or leaves
 * through leave(). leave() may show a rating dialog instead of finishing. Drawer actions that come
 * from back presses or the first run are posted to the DrawerLayout as small runnables, which call
 * back into the static helpers here.
 */
package com.quamelix.simplerssreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.fragment.BaseNavigationDrawerFragment;
import com.quamelix.simplerssreader.fragment.ExpandableNavigationDrawerFragment;
import com.quamelix.simplerssreader.fragment.NavigationDrawerFragment;
import com.quamelix.simplerssreader.fragment.NewsRecyclerFragment;
import com.quamelix.simplerssreader.fragment.dialog.RateDialog;
import com.quamelix.simplerssreader.view.SortPopupWindow;

/**
 * Main screen: the news list with the feeds drawer (flat or grouped) beside it.
 */
public class FeedListActivity extends ProgressActivity implements
        SortPopupWindow.ActivityViewChangeListener, NewsRecyclerFragment.ArticleLoadedCallback {
    /**
     * Bundle key that keeps the current title across recreation.
     */
    private static final String ARG_FEED_TITLE = "feed_title";
    /**
     * Launches after which leaving the app asks for a rating, until it is answered.
     */
    private static final int LAUNCHES_BEFORE_RATE = 10;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Only set in onCreate and onDrawerItemSelected, and saved in onSaveInstanceState so it
     * outlives recreation.
     */
    private String feedTitle;

    static void openDrawerOnFirstRun(FeedListActivity activity) {
        // The first run shows the drawer once, so the feeds and folders are found.
        activity.drawerLayout.openDrawer(GravityCompat.START);
        // Clearing the flag means the drawer opens like this only once, on the very first launch.
        activity.prefsUtility.setFirstRun(false);
    }

    static void closeDrawer(FeedListActivity activity) {
        activity.drawerLayout.closeDrawer(GravityCompat.START);
    }

    static void openDrawer(FeedListActivity activity) {
        activity.drawerLayout.openDrawer(GravityCompat.START);
    }

    static void closeDrawerAndLeave(FeedListActivity activity) {
        // The drawer closes without animation (false), so leaving does not wait on the slide.
        activity.drawerLayout.closeDrawer(GravityCompat.START, false);
        activity.leave();
    }

    public String getFeedTitle() {
        return feedTitle;
    }

    /**
     * Called by the drawer: shows the chosen feed, folder, favourites (-2) or all items (-1).
     */
    public void onDrawerItemSelected(long id, boolean isGroup, String title) {
        feedTitle = title;
        setTitle(title);
        // Asks for the options menu to be rebuilt to match the new selection. The cast expects the
        // list fragment added in onCreate to still be in R.id.news_list_fragment.
        invalidateOptionsMenu();
        ((NewsRecyclerFragment) getSupportFragmentManager().findFragmentById(R.id.news_list_fragment))
                .setCurrentId(id, isGroup);
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onArticleLoaded(long feedId) {
        Fragment drawer = getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // The drawer fragment may be absent, for example while onGroupsStateChanged is replacing
        // it.
        if (drawer != null) {
            ((BaseNavigationDrawerFragment) drawer).setSelectedId(feedId);
        }
    }

    @Override
    public void onGroupsStateChanged(boolean groupsEnabled) {
        // Swaps the drawer to match the new grouping setting: the expandable variant when groups
        // are on, the flat one when they are off.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.navigation_drawer, groupsEnabled
                        ? new ExpandableNavigationDrawerFragment() : new NavigationDrawerFragment())
                .commit();
    }

    @Override
    public void onThemeChanged() {
        recreate();
    }

    @Override
    public void onBackPressed() {
        // When the setting is on, back presses take the drawer-first path. Otherwise, an open
        // drawer is handled by a posted runnable and a closed one leaves at once.
        if (prefsUtility.shouldDispatchBackButton()) {
            manuallyDispatchBackButton();
        } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.post(new FeedListActivityBackPressedRunnable(this));
        } else {
            leave();
        }
    }

    /**
     * The "open drawer" back behaviour: back opens the drawer first and leaves only from there.
     */
    private void manuallyDispatchBackButton() {
        if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
            // Posting defers the drawer change until the current key event has been handled on the
            // UI thread.
            drawerLayout.post(new FeedListActivityManualBackOpenRunnable(this));
        } else {
            drawerLayout.post(new FeedListActivityManualBackLeaveRunnable(this));
        }
    }

    private void leave() {
        // The rating dialog replaces finishing only when all three conditions hold: canFinish is
        // false, no rating has been recorded, and the launch count has reached 10. For example, on
        // the ninth launch the activity finishes; on the tenth it shows the dialog.
        if (!canFinish && !prefsUtility.isRateCompleted()
                && prefsUtility.getLaunchesCount() >= LAUNCHES_BEFORE_RATE) {
            new RateDialog().show(getSupportFragmentManager(), RateDialog.TAG);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        // A null state means a fresh start. Fragments are only added then, because after
        // recreation the FragmentManager restores them itself and adding them again would create
        // duplicates.
        if (savedInstanceState == null) {
            feedTitle = getString(R.string.label_all_items);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.news_list_fragment, new NewsRecyclerFragment())
                    .add(R.id.navigation_drawer, prefsUtility.isGroupsEnabled()
                            ? new ExpandableNavigationDrawerFragment() : new NavigationDrawerFragment())
                    .commit();
            // Rotation and other recreation do not count as launches, because this only runs on a
            // fresh start.
            prefsUtility.incrementLaunchesCount();
            new Thread(ClearOldTaskRunnable.INSTANCE).start();
            if (prefsUtility.isFirstRun()) {
                // Posted so the drawer opens only after the DrawerLayout has been laid out.
                drawerLayout.post(new FeedListActivityCreateRunnable(this));
            }
        } else {
            feedTitle = savedInstanceState.getString(ARG_FEED_TITLE);
        }
        setTitle(feedTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Run after the state is restored, so the toggle icon matches whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_FEED_TITLE, feedTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_feed_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home/hamburger item first; every other item falls through to the
        // switch.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_manage_feeds:
                startActivity(new Intent(this, ManageFeedsActivity.class));
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
