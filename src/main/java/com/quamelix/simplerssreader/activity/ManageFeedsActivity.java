/*
 * Hosts the feed-management screen: three swipeable tabs (add, search, edit) in a ViewPager fed by
 * TabsPagerAdapter, plus menu actions to add a group, export OPML and delete all stored data.
 * onCreate injects dependencies first; dataStorageManager arrives through setDataStorageManager,
 * and opmlHandler is set through TrackedActivity's injection. OPML export on API 23 and above
 * first goes through a runtime storage-permission check, whose answer arrives in
 * onRequestPermissionsResult and either exports or shows a toast. When the screen was opened with
 * Intent.ACTION_EDIT, both back and up also start FeedListActivity. The keyboard is hidden
 * whenever the edit tab is selected or the activity resumes on it.
 */
package com.quamelix.simplerssreader.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.fragment.AddFeedFragment;
import com.quamelix.simplerssreader.fragment.EditFeedListFragment;
import com.quamelix.simplerssreader.fragment.FeedlySearchFragment;
import com.quamelix.simplerssreader.fragment.dialog.GroupAddEditDialog;
import com.quamelix.simplerssreader.fragment.dialog.SDPermissionExplainDialog;
import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.util.Utility;

import javax.inject.Inject;

/**
 * Activity which holds different fragments for managing feeds: add feed,
 * feedly search, edit feed list
 */
public class ManageFeedsActivity extends ProgressActivity {

    /**
     * Request code shared by the permission request and the explanation dialog;
     * onRequestPermissionsResult matches it to pick the export branch, and passes any other code
     * to super.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 14;

    /**
     * Set once by the injector during onCreate and read only by the delete-all confirmation.
     */
    private DataStorageManager dataStorageManager;

    private ViewPager viewPager;

    /**
     * Intent extra key; when its value equals ACTION_EDIT, onCreate opens the edit tab instead of
     * the default first tab.
     */
    public static final String EXTRA_TAB_ACTION = "tab_action";
    public static final String ACTION_EDIT = "tab_edit";
    /**
     * True when the launching intent's action is the platform Intent.ACTION_EDIT, which is
     * unrelated to this class's own ACTION_EDIT tab value.
     */
    private boolean startedFromLauncher;

    /**
     * Ends in one of three ways: the explanation dialog, a system permission request, or an
     * immediate export. Only the direct export paths finish here; the others rely on a later
     * callback.
     */
    private void checkPermissionsAndExportToOpml() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int hasPermissions = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermissions != PackageManager.PERMISSION_GRANTED) {
                // True when the user has declined before without choosing not to be asked again,
                // so an explanation is shown instead of the bare system prompt.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Show an explanation to the user *asynchronously*
                    SDPermissionExplainDialog
                        .newInstance(REQUEST_WRITE_EXTERNAL_STORAGE,
                            R.string.msg_write_storage_explanation)
                        .show(getSupportFragmentManager(),
                            SDPermissionExplainDialog.TAG);
                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(
                        this,
                        new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        REQUEST_WRITE_EXTERNAL_STORAGE);
                }
            } else {
                // previously permission was granted, just export opml
                opmlHandler.exportToOPML();
            }
        } else {
            // Below API 23 the storage permission is granted at install time, so no runtime check
            // is made.
            opmlHandler.exportToOPML();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity first; the feed list is then started so
        // a launcher-shortcut user lands in the app rather than leaving it.
        super.onBackPressed();
        if (startedFromLauncher) {
            // if user opened this activity from launcher shortcut and he pressed
            // back button - launch feedlist
            startActivity(new Intent(getApplicationContext(),
                FeedListActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any menu action can touch dataStorageManager or opmlHandler.
        App.getAppComponent().inject(this);
        startedFromLauncher = Intent.ACTION_EDIT.equals(getIntent().getAction());

        // Goes through ProgressActivity's override, so this layout is placed inside the progress
        // wrapper and later findViewById calls search both.
        setContentView(R.layout.activity_manage_feeds);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The plain toolbar is hidden and the one inside the tab area becomes the action bar,
        // whose up arrow arrives as android.R.id.home in onOptionsItemSelected.
        toolbar.setVisibility(View.GONE);
        setSupportActionBar(findViewById(R.id.tabs_toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        viewPager = findViewById(R.id.pager);
        Resources resources = getResources();
        // Order must match INDEX_ADD, INDEX_SEARCH and INDEX_EDIT, because the adapter takes its
        // page count from this array's length and its titles by position.
        String[] tabTitles = new String[] { resources.getString(R.string.label_add),
            resources.getString(R.string.label_search),
            resources.getString(R.string.label_edit) };
        PagerAdapter pagerAdapter = new TabsPagerAdapter(
            getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        final TabLayout tabLayout = findViewById(R.id.tabs_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Creates one tab per adapter page, labelled with getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Covers tab switches; onResume covers returning to the activity while already on
                // this tab.
                if (position == TabsPagerAdapter.INDEX_EDIT) {
                    Utility.hideKeyboard(ManageFeedsActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Example: extra "tab_edit" selects page 2; a missing extra or any other value leaves page
        // 0 (add) shown.
        String action = getIntent().getStringExtra(EXTRA_TAB_ACTION);
        if (ACTION_EDIT.equals(action)) {
            viewPager.setCurrentItem(TabsPagerAdapter.INDEX_EDIT);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_manage_feeds, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The superclass handling still runs, but its result is ignored; the feed list is
                // then started and the item reported as handled.
                if (startedFromLauncher) {
                    super.onOptionsItemSelected(item);
                    startActivity(new Intent(getApplicationContext(),
                        FeedListActivity.class));
                    return true;
                } else {
                    return super.onOptionsItemSelected(item);
                }
            case R.id.action_new_group:
                // Opens the group dialog in add mode; the new group's handling happens inside the
                // dialog.
                GroupAddEditDialog
                    .newInstance(GroupAddEditDialog.Mode.ADD, 0, null)
                    .show(getSupportFragmentManager(), GroupAddEditDialog.TAG);
                return true;
            case R.id.action_export_opml:
                checkPermissionsAndExportToOpml();
                return true;
            case R.id.action_delete_all:
                // dataStorageManager.deleteAll runs only from the OK button; cancel, back or
                // tapping outside just dismiss the dialog.
                new AlertDialog.Builder(ManageFeedsActivity.this)
                    .setCancelable(true)
                    .setMessage(R.string.action_delete_all_msg)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> dataStorageManager.deleteAll()).create()
                    .show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
        @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only one permission was requested, so grantResults[0] is its answer; an empty array
            // means the request was cancelled and is treated as a denial.
            case REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, export opml
                    opmlHandler.exportToOPML();

                } else {

                    // permission denied, show a toast
                    Toast.makeText(ManageFeedsActivity.this,
                        R.string.msg_no_storage_permission_granted,
                        Toast.LENGTH_SHORT).show();
                }
                // Returning here keeps this case from falling through into the default branch.
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors the page-change listener for when the activity comes back while the edit tab is
        // current.
        if (viewPager.getCurrentItem() == TabsPagerAdapter.INDEX_EDIT) {
            Utility.hideKeyboard(this);
        }
    }

    /**
     * Called by ManageFeedsActivity_MembersInjector; package-private so the injector in the same
     * package can reach it.
     */
    @Inject
    void setDataStorageManager(DataStorageManager dataStorageManager) {
        this.dataStorageManager = dataStorageManager;
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager and calls getItem only
     * when a page has none yet, so each call builds a new fragment.
     */
    private static class TabsPagerAdapter extends FragmentPagerAdapter {

        private static final int INDEX_ADD = 0;
        private static final int INDEX_SEARCH = 1;
        private static final int INDEX_EDIT = 2;

        private final String[] pageTitles;

        private TabsPagerAdapter(FragmentManager fragmentManager,
            String[] titles) {
            super(fragmentManager);
            pageTitles = titles;
        }

        @Override
        public int getCount() {
            // The count comes from the title array, so adding a title without a matching getItem
            // case makes that page throw.
            return pageTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case INDEX_ADD:
                    return new AddFeedFragment();
                case INDEX_SEARCH:
                    return new FeedlySearchFragment();
                case INDEX_EDIT:
                    return new EditFeedListFragment();
                default:
                    // Reached only if the count exceeds the three known indices.
                    throw new IllegalArgumentException();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }
}
