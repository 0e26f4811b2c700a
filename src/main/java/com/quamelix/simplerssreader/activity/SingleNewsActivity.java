/*
 * Shows a list of news articles one per page in a ViewPager, so the user can page by swiping. When
 * the preference is on, the volume keys first scroll the article's WebView and only then change
 * page. onCreate reads the feed, folder flag and starting article from the intent. It then
 * rebuilds the pager from ids saved in the instance state, or starts a cursor loader whose query
 * onCreateLoader builds from the feed id and preferences. onLoadFinished turns the cursor into an
 * id list for initAdapter, whose inner adapter creates one NewsItemFragment per id and tracks the
 * visible one. Action-bar callbacks for favourite, share, browser and full text are forwarded to
 * that fragment.
 */
package com.quamelix.simplerssreader.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.fragment.NewsItemFragment;
import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.util.PrefsUtility;
import com.quamelix.simplerssreader.view.ArticleActionsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Validate;

/**
 * Activity that shows news items with {@link NewsItemFragment} in a {@link ViewPager},
 * allowing to swipe left and right to get to the next item.
 *
 * @see NewsItemFragment
 */
public class SingleNewsActivity extends FullScreenActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        ArticleActionsView.OnActionClickListener {

    public static final String EXTRA_IS_GROUP = "com.quamelix.simplerssreader.IS_FOLDER";
    public static final String EXTRA_FEED_ID = "com.quamelix.simplerssreader.FEED_ID";
    public static final String EXTRA_NEWS_ID = "com.quamelix.simplerssreader.NEWS_ID";
    public static final String EXTRA_FEED_TITLE = "com.quamelix.simplerssreader.FEED_TITLE";
    public static final String EXTRA_FROM_WIDGET = "launched_from_widget";
    private static final String ARG_ID_ARRAY = "selected ids";
    private static final String ARG_CURRENT_ID = "current_news_id";
    private static final String TITLE_FORMAT = "%d/%d";
    /**
     * The adapter registers each article's loader under the article id cast to int, so this list
     * loader's id must differ from any such id.
     */
    private static final int LOADER_ID = -30095;
    private ViewPager viewPager;
    private Toolbar toolbar;
    /**
     * The article to show first. It is set from the intent, from saved state, or from the pager
     * position when state is saved. initAdapter jumps to it only if it is in the loaded list.
     */
    private long currentEntryId;
    private long feedId;
    private boolean isGroup;
    /**
     * Re-read from preferences on every onResume, so changing the setting takes effect when the
     * activity returns to the foreground.
     */
    private boolean dispatchKeys;
    /**
     * Pixels moved per volume-down press, computed by calculateScrollValue. It stays 0 until that
     * has run.
     */
    private int verticalScrollValue;
    private int screenHeight;
    private boolean launchedFromWidget;
    private ArticleActionsView articleActionsView;

    @Override
    public void changeFavoriteState() {
        getCurrentFragment().changeFavoriteState();
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // With key paging off, every key takes the default path, so the volume keys change the
        // volume as usual.
        if (!dispatchKeys) return super.dispatchKeyEvent(event);

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            final int current = viewPager.getCurrentItem();
            Fragment currentFragment = getCurrentFragment();
            // Before an adapter exists or before the fragment has a view, there is no WebView to
            // scroll, so the event falls through.
            if (currentFragment == null) return super.dispatchKeyEvent(event);

            View fragmentView = currentFragment.getView();
            if (fragmentView == null) return super.dispatchKeyEvent(event);

            final WebView wv = fragmentView.findViewById(R.id.news_web_description);
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    // The scroll runs later on the WebView's message queue, after this key event
                    // has been consumed. If the offset is still under one screen height, it jumps
                    // to the top instead of scrolling past it; with screenHeight 1920 and scrollY
                    // 1000 it goes straight to 0.
                    wv.post(() -> {
                        if (wv.canScrollVertically(-1)) {
                            //above the visible area
                            if (wv.getScrollY() < screenHeight) wv.scrollTo(0, 0);
                            else wv.scrollBy(0, -verticalScrollValue);
                        } else {
                            //top of the article
                            viewPager.setCurrentItem(current - 1, true);
                        }
                    });
                    return true; //consume
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    wv.post(() -> {
                        if (wv.canScrollVertically(1)) {
                            wv.scrollBy(0, verticalScrollValue);
                        } else {
                            viewPager.setCurrentItem(current + 1, true);
                        }
                    });
                    return true; //consume
                default:
                    return super.dispatchKeyEvent(event);
            }
        } else if (event.getAction() == (KeyEvent.ACTION_UP)) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    return true;
                default:
                    return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Returns the id the adapter recorded in setPrimaryItem for the page in view, or 0 while no
     * adapter has been set.
     */
    public long getCurrentItemId() {
        NewsCollectionPagerAdapter pagerAdapter = (NewsCollectionPagerAdapter) viewPager.getAdapter();
        if (pagerAdapter != null) {
            return pagerAdapter.getCurrentId();
        }
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_news);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent data = getIntent();
        String feedTitle = data.getStringExtra(EXTRA_FEED_TITLE);
        toolbar.setSubtitle(feedTitle);

        launchedFromWidget = data.getBooleanExtra(EXTRA_FROM_WIDGET, false);
        isGroup = data.getBooleanExtra(EXTRA_IS_GROUP, false);
        feedId = data.getLongExtra(EXTRA_FEED_ID, -1);
        currentEntryId = data.getLongExtra(EXTRA_NEWS_ID, -1);

        viewPager = findViewById(R.id.news_pager);
        articleActionsView = findViewById(R.id.fullscreen_actions_layout);
        articleActionsView.setOnActionClickListener(this);

        // After recreation the saved id array rebuilds the pager without a query. Pages then keep
        // the same order and membership even if a fresh query would now return different rows.
        if (savedInstanceState != null) {
            currentEntryId = savedInstanceState.getLong(ARG_CURRENT_ID);
            final long[] savedIds = savedInstanceState.getLongArray(ARG_ID_ARRAY);

            if (savedIds != null) {
                initAdapter(Arrays.asList(ArrayUtils.toObject(savedIds)));
                invalidateOptionsMenu();
            } else {
                //if something weird happened rebuild the list of ids
                getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
            }
        } else {
            getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
        }

    }

    @Override
    @NonNull
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Validate.isTrue throws IllegalArgumentException for any other loader id.
        Validate.isTrue(id == LOADER_ID);
        // The pager stays hidden while the list loads, and onLoadFinished makes it visible again.
        viewPager.setVisibility(View.GONE);
        if (launchedFromWidget) {
            // Opened from the widget, the feed id and preferences are ignored: all news is listed,
            // newest first, with no filter.
            return new CursorLoader(this, RssUriHelper.URI_NEWS, RssContract.PROJECTION_ID, null, null, "pub_date DESC");
        }

        Uri uri = isGroup ? RssUriHelper.getNewsInFolderUri(feedId) : RssUriHelper.getNewsInFeedUri(feedId);
        // Ids -1 and -2 both query the full news URI; -2 is narrowed to important items below.
        if (feedId == -1L || feedId == -2L) {
            uri = RssUriHelper.URI_NEWS;
        }
        final boolean showRead = prefsUtility.shouldShowRead();
        final PrefsUtility.SortMethod sortMethod = prefsUtility.getSortMethod();
        StringBuilder selectionBuilder = new StringBuilder();
        String sortOrder = null;
        //check whether show-read option is on and sort order
        if (!showRead) {
            selectionBuilder.append("read_flag").append("=0");
        }
        //select only important items if we're viewing favourites
        if (feedId == -2L) {
            // This replaces any read filter rather than adding to it, so the favourites list also
            // shows read items. With showRead off and feedId -2, "read_flag=0" becomes
            // "important_flag=1".
            selectionBuilder.delete(0, selectionBuilder.length()).append("important_flag").append("=1");
        }
        switch (sortMethod) {
            case BY_NEWEST:
                sortOrder = "pub_date DESC";
                break;
            case BY_OLDEST:
                sortOrder = "pub_date ASC";
                break;
            case FAVORITES_ONLY:
                // With showRead off and feed 5, the selection ends up as "read_flag=0 AND
                // important_flag=1". For feedId -2 the important condition appears twice, which
                // selects the same rows as once.
                if (selectionBuilder.length() > 0) selectionBuilder.append(" AND ");
                selectionBuilder.append("important_flag").append("=1");
                sortOrder = "pub_date DESC";
                break;
        }
        return new CursorLoader(this, uri, RssContract.PROJECTION_ID, selectionBuilder.toString(), null, sortOrder);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        Validate.isTrue(loader.getId() == LOADER_ID);
        List<Long> newsIds = new ArrayList<>(data.getCount());

        while (data.moveToNext()) {
            // Only the _id column is read, matching the id-only projection used by both query
            // forms above.
            newsIds.add(data.getLong(data.getColumnIndex("_id")));
        }
        // The cursor is closed here because the loader is destroyed straight after and the ids
        // have already been copied into the list.
        data.close();
        initAdapter(newsIds);
        viewPager.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
        // Destroying the loader after one delivery stops later content changes from rebuilding the
        // pager under the reader. Only onNewIntent or a recreation without saved ids queries
        // again.
        getSupportLoaderManager().destroyLoader(LOADER_ID);

    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    /**
     * Re-reads the widget flag, the article id and the subtitle, then reloads. feedId and isGroup
     * are not re-read, so the query keeps using the values from the intent that created the
     * activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        launchedFromWidget = intent.getBooleanExtra(EXTRA_FROM_WIDGET, false);
        currentEntryId = intent.getLongExtra(EXTRA_NEWS_ID, -1);
        String feedTitle = intent.getStringExtra(EXTRA_FEED_TITLE);
        toolbar.setSubtitle(feedTitle);
        getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Opened from the widget, Up starts FeedListActivity explicitly and finishes this
            // activity, instead of using the declared parent through NavUtils.
            if (launchedFromWidget) {
                Intent intent = new Intent(SingleNewsActivity.this, FeedListActivity.class);
                startActivity(intent);
                finish();
            } else {
                NavUtils.navigateUpFromSameTask(this);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onFullScreenStateChanged(boolean isFullscreen) {
        articleActionsView.setVisible(isFullscreen);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only when opened from the widget is appUtil asked to refresh the widgets as the reader
        // leaves.
        if (launchedFromWidget) appUtil.updateWidgets();
    }

    @Override
    public void onResume() {
        super.onResume();

        dispatchKeys = prefsUtility.isVolumeKeysEnabled();

        // The font size is captured now and used when the posted scroll calculation runs.
        int textSize = prefsUtility.getFontSize();

        if (dispatchKeys) {
            //it's posted to a View to get correct height from it
            viewPager.post(() -> calculateScrollValue(textSize));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        NewsCollectionPagerAdapter adapter = (NewsCollectionPagerAdapter) viewPager.getAdapter();
        if (adapter != null) {
            // Records the article on screen so the restored pager reopens at it. getNewsId gives
            // -1 when the position is past the end of the list.
            currentEntryId = adapter.getNewsId(viewPager.getCurrentItem());
            outState.putLongArray(ARG_ID_ARRAY, adapter.getNewsIdsArray());
            outState.putLong(ARG_CURRENT_ID, currentEntryId);
        }
    }

    @Override
    public void openBrowser() {
        getCurrentFragment().openBrowser();
    }

    @Override
    public void shareItem() {
        getCurrentFragment().shareItem();
    }

    @Override
    public void toggleFullText() {
        getCurrentFragment().toggleFullText();
    }

    @Override
    public void togglePopup() {
        // The floating article actions are shown or hidden together with the popup state kept by
        // the parent class.
        super.togglePopup();
        articleActionsView.toggleVisibility();
    }

    private void calculateScrollValue(int textSize) {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenHeight = metrics.heightPixels;

        View pagerView = getWindow().findViewById(R.id.news_pager);
        int screenTop = pagerView.getTop();
        //margin to leave some text remaining on screen (so user don't lose the context)
        int margin = (int) (textSize * 2 * metrics.density);
        verticalScrollValue = screenHeight - screenTop - margin;
    }

    @Nullable
    private NewsItemFragment getCurrentFragment() {
        NewsCollectionPagerAdapter pagerAdapter = (NewsCollectionPagerAdapter) viewPager.getAdapter();
        // Returns null before an adapter is set, and also before the pager has reported a primary
        // page.
        return pagerAdapter != null ? (NewsItemFragment) pagerAdapter.getCurrentFragment() : null;
    }

    private void initAdapter(List<Long> ids) {
        // Each call builds a new adapter and replaces the old one, so ids from a reload or from
        // saved state fully define the page set.
        NewsCollectionPagerAdapter pagerAdapter = new NewsCollectionPagerAdapter(getSupportFragmentManager(), ids);
        viewPager.setAdapter(pagerAdapter);
        // The listener of an earlier list is dropped, so each reload leaves a single one.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title shows the 1-based position over the total, for example page index 2 of
                // 12 shows "3/12".
                toolbar.setTitle(String.format(Locale.US, TITLE_FORMAT,
                        position + 1, viewPager.getAdapter().getCount()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // If the start id is not in the list, for example -1 from a missing extra or an article
        // removed by the read filter, the pager stays on its first page and this title update does
        // not run.
        if (ids.contains(currentEntryId)) {

            int position = ids.indexOf(currentEntryId);

            // Deferred to the pager's message queue so that it runs after the new adapter has been
            // attached.
            viewPager.post(() -> {
                viewPager.setCurrentItem(position);
                toolbar.setTitle(String.format(Locale.US, TITLE_FORMAT,
                        position + 1, viewPager.getAdapter().getCount()));
            });
        }
    }

    public void updatePopup() {
        NewsItemFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            articleActionsView.updateIcons(currentFragment.isFullShown(),
                    currentFragment.isImportant());
        }
    }

    /**
     * Keeps the id list, the fragment for the page in view and its id. The activity's action and
     * key handlers read these through getCurrentFragment and getCurrentId.
     */
    private class NewsCollectionPagerAdapter extends FragmentStatePagerAdapter {
        private Fragment currentFragment;
        private long currentId;
        private List<Long> newsIds;

        private NewsCollectionPagerAdapter(FragmentManager fm, List<Long> newsIds) {
            super(fm);
            this.newsIds = newsIds;
        }

        private Fragment getCurrentFragment() {
            return currentFragment;
        }

        private long getCurrentId() {
            return currentId;
        }

        private long getNewsId(int position) {
            // Positions past the end map to -1 instead of throwing.
            return position < newsIds.size() ? newsIds.get(position) : -1;
        }

        private long[] getNewsIdsArray() {
            long[] longs = new long[newsIds.size()];
            for (int i = 0; i < newsIds.size(); i++) {
                longs[i] = newsIds.get(i);
            }
            return longs;
        }

        private void setNewsIds(List<Long> newsIds) {
            this.newsIds = newsIds;
            // Together with getItemPosition returning POSITION_NONE, this makes the pager drop and
            // recreate every page for the new list.
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            Long newsId = getNewsId(position);
            // Destroys the article loader that getItem started, using the same truncation to int,
            // so both calls use the same key for an id.
            getSupportLoaderManager().destroyLoader(newsId.intValue());
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return newsIds == null ? 0 : newsIds.size();
        }

        @Override
        public Fragment getItem(int position) {
            long newsId = getNewsId(position);

            Fragment fragment = NewsItemFragment.newInstance(position, newsId);
            Bundle args = new Bundle();
            args.putLong(NewsItemFragment.ARG_NEWS_ID, newsId);
            args.putInt(NewsItemFragment.ARG_FRAGMENT_ID, position);
            // Each page's content loader is keyed by its article id and reports to the fragment,
            // so the fragment class must implement LoaderCallbacks or this cast fails. If a loader
            // with that id already exists, initLoader reuses it.
            getSupportLoaderManager().initLoader((int) newsId, args, (LoaderManager.LoaderCallbacks) fragment);
            return fragment;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is reported as gone, so notifyDataSetChanged rebuilds all pages instead
            // of trying to keep existing ones.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The pager calls this for the page in view, which keeps getCurrentFragment in sync
            // with swipes and programmatic page changes.
            currentFragment = (Fragment) object;
            // The bounds check keeps currentId from ever becoming the -1 that getNewsId returns
            // past the end.
            if (position < newsIds.size()) {
                currentId = getNewsId(position);
            }
            super.setPrimaryItem(container, position, object);
        }
    }


}
