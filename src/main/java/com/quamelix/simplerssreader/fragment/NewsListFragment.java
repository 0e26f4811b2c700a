/*
 * Shows a pageable list of news items for one feed, one group of feeds, all feeds or favorites,
 * loaded from the content provider through a cursor loader. setCurrentId picks what to show; like
 * a change from the sort popup, it resets paging, builds a fresh adapter and restarts the loader.
 * onCreateLoader turns mFeedId, mIsGroupShown, mLimit and the preferences into a URI, a selection
 * and a sort order. Scrolling to the end raises mLimit by one page and queries again.
 * Pull-to-refresh and the menu start UpdateService, whose response broadcast is received only
 * between onResume and onPause and stops the spinner.
 */
package com.quamelix.simplerssreader.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.activity.FeedListActivity;
import com.quamelix.simplerssreader.activity.SingleNewsActivity;
import com.quamelix.simplerssreader.adapter.NewsAdvancedCursorAdapter;
import com.quamelix.simplerssreader.adapter.NewsCursorAdapter;
import com.quamelix.simplerssreader.fragment.dialog.DownloadModeDialog;
import com.quamelix.simplerssreader.fragment.dialog.EditFeedDialog;
import com.quamelix.simplerssreader.fragment.dialog.GroupAddEditDialog;
import com.quamelix.simplerssreader.model.FeedsUpdateAction;
import com.quamelix.simplerssreader.provider.DBMetadata;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.service.ArticleExtractorService;
import com.quamelix.simplerssreader.service.UpdateJobService;
import com.quamelix.simplerssreader.service.UpdateService;
import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;
import com.quamelix.simplerssreader.view.SnackbarWrapper;
import com.quamelix.simplerssreader.view.SortPopupWindow;

import javax.inject.Inject;

public class NewsListFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor>,
        SortPopupWindow.SelectedDataChangedListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra keys read by SingleNewsActivity; onItemClick fills all four, so the opened
     * screen knows the item, the feed or group it came from, and the title.
     */
    public static final String EXTRA_FEED_ID = "com.quamelix.simplerssreader.FEED_ID";
    public static final String EXTRA_NEWS_ID = "com.quamelix.simplerssreader.NEWS_ID";
    public static final String EXTRA_IS_GROUP = "com.quamelix.simplerssreader.IS_FOLDER";
    public static final String EXTRA_FEED_TITLE = "com.quamelix.simplerssreader.FEED_TITLE";

    //Loader id for news list
    private static final int NEWS_LOADER_ID = 1024;
    //Page size for loading news
    private static final int PAGE_SIZE = 50;

    /**
     * Bundle keys for onSaveInstanceState and onCreate; each saved value is read back under the
     * same key.
     */
    private static final String ARG_FEED_ID = "feed_id";
    private static final String ARG_IS_GROUP = "is_group";
    private static final String ARG_ITEMS_LIMIT = "list_items_limit";
    private static final String ARG_LIST_SAVED_STATE = "list_view_saved_state";
    private static final String ARG_FAV_FLAG = "favorites_context_mode_flag";

    //ID for selected favorites
    private static final int FAVORITES_ID = -2;
    //ID for all added feeds
    private static final int ALL_ITEMS_ID = -1;

    /**
     * Color resources cycled by the pull-to-refresh spinner, passed to setColorSchemeResources in
     * onCreateView.
     */
    private static final int[] PROGRESS_COLORS = {R.color.progress_first, R.color.progress_second,
            R.color.progress_third, R.color.progress_fourth};

    //Id for current selected feed
    private long mFeedId = ALL_ITEMS_ID;
    //Limit for number of news items loaded into the list
    private int mLimit = PAGE_SIZE;
    /**
     * When true, mFeedId holds a group id rather than a single feed id; this changes the query
     * URI, the projection, the delete-read call and the settings dialog.
     */
    private boolean mIsGroupShown;

    /**
     * The four view fields are set in onCreateView and used from onStart, onResume and the
     * listeners, so those need the view to exist.
     */
    private SwipeRefreshLayout mSwipeRefreshContainer;
    private CoordinatorLayout mCoordinatorLayout;
    private ListView mNewsListView;
    /**
     * Replaced by a new instance in each initListAdapter call, so anything holding the old adapter
     * loses its cursor.
     */
    private CursorAdapter mCursorAdapter;
    /**
     * Inflated once in onCreate with no parent and reused: added as a list footer while a further
     * page loads, and removed in onLoadFinished.
     */
    private View mNewsProgressFooter;
    //Popup window containing settings for displaying news list
    private PopupWindow mSortPopup;
    //Indicates theme scheme for favorites toggle state
    private boolean mIsDarkThemeEnabled;
    //Flag indicates favorites mode state
    private boolean mFavoriteFlag = true;
    //Index for last loaded item
    private int mPreviousLast;
    //Flag helps to prevent multiple loadings from one scroll event
    private boolean mLoaderRestartFlag;

    /**
     * Column set for the loader; set to the advanced projection for the two aggregate ids and for
     * groups, and to the plain one for a single feed.
     */
    private String[] mDbProjection;

    /**
     * List scroll state carried from the saved bundle until onResume applies it, then cleared so a
     * later resume does not jump back.
     */
    private Parcelable mListSavedState;

    //Callback informing that news list is loaded
    private ArticleLoadedCallback mArticleLoadedCallback;

    private PrefsUtility prefsUtility;
    private DataStorageManager dataStorageManager;
    private AppUtil appUtil;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before any use of prefsUtility, dataStorageManager or appUtil,
        // which onCreateView and onResume use.
        App.getAppComponent().inject(this);
        mNewsProgressFooter = LayoutInflater.from(getActivity()).inflate(R.layout.news_list_footer, null);

        // A null bundle means a first creation; otherwise the feed, group flag, page limit,
        // favorite flag and list state come back so the same rows reload after recreation.
        if (savedInstanceState != null) {
            mFeedId = savedInstanceState.getLong(ARG_FEED_ID, ALL_ITEMS_ID);
            mIsGroupShown = savedInstanceState.getBoolean(ARG_IS_GROUP, false);
            mLimit = savedInstanceState.getInt(ARG_ITEMS_LIMIT, PAGE_SIZE);

            mListSavedState = savedInstanceState.getParcelable(ARG_LIST_SAVED_STATE);
            // No default is given here, so a missing key gives false, unlike the field's initial
            // true.
            mFavoriteFlag = savedInstanceState.getBoolean(ARG_FAV_FLAG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsDarkThemeEnabled = prefsUtility.isDarkThemeEnabled();
        // The spinner shows whether UpdateService is still running, because a response broadcast
        // sent while paused was never received.
        mSwipeRefreshContainer.setRefreshing(appUtil.isServiceRunning(UpdateService.class));
        IntentFilter intentFilter = new IntentFilter(FeedsUpdateAction.ACTION_UPDATE_RESPONSE);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registered here and unregistered in onPause, so the receiver touches
        // mSwipeRefreshContainer only while the view is resumed.
        getActivity().registerReceiver(mReceiver, intentFilter);
        if (mListSavedState != null) {
            // Applied before the loader restarts; the saved state is consumed once and dropped.
            mNewsListView.onRestoreInstanceState(mListSavedState);
            mListSavedState = null;
        }
        // Restarting rather than initialising re-reads preferences such as show-read and sort
        // method, which may have changed while the fragment was away.
        getLoaderManager().restartLoader(NEWS_LOADER_ID, null, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must pair with the register call in onResume; unregistering a receiver that is not
        // registered throws.
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ARG_FEED_ID, mFeedId);
        outState.putBoolean(ARG_IS_GROUP, mIsGroupShown);
        outState.putInt(ARG_ITEMS_LIMIT, mLimit);
        outState.putBoolean(ARG_FAV_FLAG, mFavoriteFlag);

        // Kept in the field too, so a resume without recreation can still restore the position.
        mListSavedState = mNewsListView.onSaveInstanceState();
        outState.putParcelable(ARG_LIST_SAVED_STATE, mListSavedState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_list, container, false);
        mCoordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
        mSwipeRefreshContainer = rootView.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshContainer.setColorSchemeResources(PROGRESS_COLORS);
        mSwipeRefreshContainer.setOnRefreshListener(this);
        mNewsListView = rootView.findViewById(R.id.news_list);
        View emptyListView = rootView.findViewById(R.id.empty_list_view);
        mNewsListView.setEmptyView(emptyListView);

        // Update-on-start runs only on a fresh creation, not after a configuration change, which
        // would restore a bundle. Posting to the view delays it until after layout, so the spinner
        // can be shown.
        if (savedInstanceState == null && prefsUtility.isUpdateOnStartEnabled()) {
            mSwipeRefreshContainer.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshContainer.setRefreshing(true);
                    startUpdateService();
                }
            });
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Options menu callbacks below are delivered only after this call.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is optional as a listener: if it does not implement the interface, loads finish
        // without notice.
        if (context instanceof ArticleLoadedCallback) {
            mArticleLoadedCallback = (ArticleLoadedCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onLoadFinished never calls into a detached activity.
        mArticleLoadedCallback = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new adapter is built on every start, so a rich-list preference change made elsewhere
        // takes effect when the fragment returns.
        initListAdapter();
        mNewsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Distance of the first child's top edge from the list top; 0 when the list has no
                // children.
                int topDistance = (mNewsListView == null || mNewsListView.getChildCount() == 0) ?
                        0 : mNewsListView.getChildAt(0).getTop();
                // Pull-to-refresh is enabled only when the list is scrolled fully to the top, so
                // swiping down inside the list scrolls instead of refreshing.
                mSwipeRefreshContainer.setEnabled(firstVisibleItem == 0 && topDistance >= 0);
                int lastItem = firstVisibleItem + visibleItemCount;
                // Paging check. Example: limit 50, first visible 40, 10 visible, 50 total gives
                // lastItem 50, which equals the total, and mPreviousLast 0 differs, so mLimit
                // becomes 100. firstVisibleItem > 0 means a list that fits on one screen never
                // pages.
                if (lastItem == totalItemCount && firstVisibleItem > 0 && mPreviousLast != lastItem) {
                    mPreviousLast = lastItem;
                    mLimit += PAGE_SIZE;
                    if (mNewsListView.getFooterViewsCount() == 0) {
                        mNewsListView.addFooterView(mNewsProgressFooter);
                    }
                    // mLoaderRestartFlag is reset in onCreateLoader, so scroll events that arrive
                    // before the delayed restart runs schedule no second restart.
                    if (!mLoaderRestartFlag) {
                        mLoaderRestartFlag = true;
                        mNewsListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The 270 ms delay can outlive the fragment; isAdded guards
                                // getLoaderManager against a detached fragment.
                                if (isAdded()) {
                                    getLoaderManager().restartLoader(NEWS_LOADER_ID, null,
                                            NewsListFragment.this);
                                }
                            }
                        }, 270);
                    }
                }
            }
        });
        mNewsListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        mNewsListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                actionMode.getMenuInflater().inflate(R.menu.context_news, menu);
                MenuItem item = menu.getItem(0);
                // The icon reflects mFavoriteFlag: filled star while it is true, outline while
                // false, white in the dark theme and grey otherwise.
                item.setIcon(!mFavoriteFlag ?
                        mIsDarkThemeEnabled ? R.drawable.ic_star_outline_24dp_white :
                                R.drawable.ic_star_outline_24dp_grey :
                        mIsDarkThemeEnabled ? R.drawable.ic_star_24dp_white :
                                R.drawable.ic_star_24dp_grey);
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                boolean isActionHandled = false;
                // Row ids of all checked items, taken from the adapter's item ids.
                final long[] checkedItems = mNewsListView.getCheckedItemIds();
                switch (menuItem.getItemId()) {
                    case R.id.context_news_important:
                        // Applies the current flag to every checked item, then flips it. Example:
                        // first press passes true and the icon turns outline; a second press
                        // passes false and the icon turns filled again.
                        dataStorageManager.setFavoriteState(mFavoriteFlag, checkedItems);
                        mFavoriteFlag = !mFavoriteFlag;
                        int iconId = !mFavoriteFlag ?
                                mIsDarkThemeEnabled ? R.drawable.ic_star_outline_24dp_white :
                                        R.drawable.ic_star_outline_24dp_grey :
                                mIsDarkThemeEnabled ? R.drawable.ic_star_24dp_white :
                                        R.drawable.ic_star_24dp_grey;
                        menuItem.setIcon(iconId);
                        isActionHandled = true;
                        break;
                    case R.id.context_news_delete:
                        // Delete ends the action mode, while the favorite toggle keeps it open so
                        // it can be pressed again.
                        dataStorageManager.deleteNews(checkedItems);
                        actionMode.finish();
                        isActionHandled = true;
                        break;
                }

                return isActionHandled;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                final int selected = mNewsListView.getCheckedItemIds().length;
                // With zero checked items the title is left as it was.
                if (selected > 0) {
                    actionMode.setTitle(String.valueOf(selected));
                }
                return true;
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                                                  boolean checked) {
                final int selected = mNewsListView.getCheckedItemIds().length;
                if (selected > 0) {
                    mode.setTitle(String.valueOf(selected));
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
                // Resets the toggle so each new action mode starts by passing true and shows the
                // filled star.
                mFavoriteFlag = true;
            }
        });

        mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // The row id from the adapter becomes the news id. The cast below requires the
                // host to be a FeedListActivity.
                Intent intent = new Intent(getActivity(), SingleNewsActivity.class);
                intent.putExtra(EXTRA_NEWS_ID, id);
                intent.putExtra(EXTRA_FEED_ID, mFeedId);
                intent.putExtra(EXTRA_IS_GROUP, mIsGroupShown);
                intent.putExtra(EXTRA_FEED_TITLE,
                        ((FeedListActivity) getActivity()).getFeedTitle());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.news_list, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Aggregate views have no single feed to configure; favorites also lose delete-read, sort
        // and refresh, since onRefresh does nothing for them either.
        if (mFeedId == ALL_ITEMS_ID) {
            menu.removeItem(R.id.action_feed_settings);
        } else if (mFeedId == FAVORITES_ID) {
            menu.removeItem(R.id.action_feed_settings);
            menu.removeItem(R.id.action_delete_read);
            menu.removeItem(R.id.action_sort);
            menu.removeItem(R.id.action_refresh);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;
        switch (item.getItemId()) {
            case R.id.action_sort:
                // The popup is created lazily once and reused; the menu item toggles it between
                // shown below the toolbar and dismissed.
                if (mSortPopup == null) {
                    mSortPopup = new SortPopupWindow(getActivity());
                }
                if (!mSortPopup.isShowing()) {
                    mSortPopup.showAsDropDown(getActivity().findViewById(R.id.toolbar));
                } else {
                    mSortPopup.dismiss();
                }
                isHandled = true;
                break;
            case R.id.action_refresh:
                mSwipeRefreshContainer.setRefreshing(true);
                startUpdateService();
                isHandled = true;
                break;
            case R.id.action_fetch_articles:
                ConnectivityManager cm = (ConnectivityManager)
                        getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null active network means no connection, so only a snackbar is shown and no
                // service or dialog starts.
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni == null) {
                    SnackbarWrapper.make(mCoordinatorLayout, R.string.error_no_connection, Snackbar.LENGTH_SHORT).show();
                    isHandled = true;
                    break;
                }
                // Favorites bypass the mode dialog: the extractor service starts straight away in
                // favorites mode, with the sentinel id as its only feed entry.
                if (mFeedId == FAVORITES_ID) {
                    Intent articleFetchServiceIntent = new Intent(getActivity(), ArticleExtractorService.class);
                    articleFetchServiceIntent.putExtra(ArticleExtractorService.EXTRA_FEEDS, new long[]{mFeedId});
                    articleFetchServiceIntent.putExtra(ArticleExtractorService.EXTRA_FETCH_MODE, ArticleExtractorService.FETCH_FAVORITES);
                    getActivity().startService(articleFetchServiceIntent);
                    isHandled = true;
                    break;
                }
                DownloadModeDialog downloadModeDialog = DownloadModeDialog.newInstance(mFeedId);
                downloadModeDialog.show(getActivity().getFragmentManager(), "download");
                isHandled = true;
                break;
            case R.id.action_mark_read:
                // For all feeds the mark is delayed behind an undoable snackbar; for a single feed
                // or a group it applies at once.
                if (mFeedId == ALL_ITEMS_ID) {
                    final SnackbarWrapper snackbar =
                            SnackbarWrapper.make(mCoordinatorLayout, R.string.msg_all_will_be_marked_as_read,
                                    Snackbar.LENGTH_LONG);
                    snackbar.setAction(android.R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.addCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            // Marking everything read happens only when the snackbar times out.
                            // The cancel action, or any other dismissal, discards the change.
                            // All items are marked even if another feed was chosen meanwhile.
                            if (event == DISMISS_EVENT_TIMEOUT) {
                                dataStorageManager.markReadState(true, ALL_ITEMS_ID, false);
                            }
                        }
                    });
                    snackbar.show();
                } else {
                    dataStorageManager.markReadState(true, mFeedId, mIsGroupShown);
                }
                isHandled = true;
                break;
            case R.id.action_mark_unread:
                // Unlike mark-read, mark-unread has no confirmation even for all feeds.
                dataStorageManager.markReadState(false, mFeedId, mIsGroupShown);
                isHandled = true;
                break;
            case R.id.action_delete_read:
                // Group and feed use different storage calls because mFeedId means a group id when
                // mIsGroupShown is true.
                if (mIsGroupShown) {
                    dataStorageManager.deleteReadNewsInGroup(mFeedId);
                } else {
                    dataStorageManager.deleteReadNews(mFeedId);
                }
                isHandled = true;
                break;
            case R.id.action_feed_settings:
                // A single feed opens the feed editor; a group opens the group dialog in edit mode
                // with the current title from the host activity.
                DialogFragment dialogFragment = !mIsGroupShown ? EditFeedDialog.newInstance(mFeedId) :
                        GroupAddEditDialog.newInstance(GroupAddEditDialog.Mode.EDIT, mFeedId,
                                ((FeedListActivity) getActivity()).getFeedTitle());
                dialogFragment.show(getActivity().getSupportFragmentManager(), "edit_feed");
                isHandled = true;
                break;
        }
        // Unhandled items fall through to the superclass so the activity can handle them.
        return isHandled || super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        switch (id) {
            case NEWS_LOADER_ID:
                // Clearing the flag here lets the next end-of-list scroll schedule another page
                // load.
                mLoaderRestartFlag = false;
                Uri uri;
                // Both aggregate ids query the joined news-and-feed URI with no feed filter in the
                // path; filtering for favorites happens in the selection below.
                if (mFeedId == ALL_ITEMS_ID || mFeedId == FAVORITES_ID) {
                    uri = RssUriHelper.URI_NEWS_JOINED_FEED;
                } else if (mIsGroupShown) {
                    uri = RssUriHelper.getNewsJoinedFeedsInFolderUri(mFeedId);
                } else {
                    uri = RssUriHelper.getNewsInFeedUri(mFeedId);
                }
                // The offset stays 0, so each page re-queries from the start with a larger limit.
                // Example: after two extra pages the URI carries limit 150 and offset 0.
                uri = uri.buildUpon()
                        .appendQueryParameter("limit",
                                String.valueOf(mLimit))
                        .appendQueryParameter("offset", "0")
                        .build();
                boolean isShowRead = prefsUtility.shouldShowRead();
                PrefsUtility.SortMethod sortMethod = prefsUtility.getSortMethod();
                String orderBy = null;
                StringBuilder selectionSB = new StringBuilder();
                // With read items hidden, the selection starts as read_flag=0.
                if (!isShowRead) {
                    selectionSB.append("read_flag")
                            .append("=")
                            .append(0);
                }
                // Favorites replace any read filter, so read favorites still appear.
                if (mFeedId == FAVORITES_ID) {
                    selectionSB.delete(0, selectionSB.length());
                    selectionSB.append("important_flag")
                            .append("=")
                            .append(1);
                }
                switch (sortMethod) {
                    case BY_NEWEST:
                        orderBy = "pub_date" + " DESC";
                        break;
                    case BY_OLDEST:
                        orderBy = "pub_date" + " ASC";
                        break;
                    // This sort mode also filters. Example: with read items hidden the selection
                    // becomes read_flag=0 AND important_flag=1, ordered newest first.
                    case FAVORITES_ONLY:
                        if (selectionSB.length() > 0) {
                            selectionSB.append(" ").append("AND").append(" ");
                        }
                        selectionSB.append("important_flag")
                                .append("=")
                                .append(1);
                        orderBy = "pub_date" + " DESC";
                        break;
                }
                // The selection stays an empty string when read items are shown and no favorites
                // filter applies; no selection arguments are used because the values are written
                // into the string.
                cursorLoader = new CursorLoader(getActivity(), uri, mDbProjection,
                        selectionSB.toString(), null, orderBy);
                break;
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == NEWS_LOADER_ID) {
            // swapCursor hands the new cursor to the adapter without closing the old one, which
            // the loader still owns.
            mCursorAdapter.swapCursor(cursor);
            // Removes the paging footer once the larger page has arrived.
            mNewsListView.removeFooterView(mNewsProgressFooter);
            if (mArticleLoadedCallback != null) {
                // The host is told which feed finished loading after every load, including page
                // loads and restarts.
                mArticleLoadedCallback.onArticleLoaded(mFeedId);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == NEWS_LOADER_ID) {
            // Drops the adapter's reference before the loader releases the cursor, so the list
            // never reads a closed cursor.
            mCursorAdapter.swapCursor(null);
        }
    }

    @Override
    public void onRefresh() {
        // Favorites have nothing to update, so the spinner that the swipe started is stopped at
        // once.
        if (mFeedId == FAVORITES_ID) {
            mSwipeRefreshContainer.setRefreshing(false);
        } else {
            startUpdateService();
        }
    }

    @Override
    public void onSelectedDataChanged() {
        // Clearing the cursor first empties the list while the reset query runs.
        mCursorAdapter.swapCursor(null);
        // Paging restarts from one page, and mPreviousLast is reset so the end-of-list check can
        // fire again for the new data.
        mLimit = PAGE_SIZE;
        mPreviousLast = 0;
        initListAdapter();
        getLoaderManager().restartLoader(NEWS_LOADER_ID, null, this);
    }

    /**
     * Entry point for switching what the list shows. It needs the view to exist, since
     * onSelectedDataChanged uses mNewsListView and the loader manager.
     */
    public void setCurrentId(long feedId, boolean isGroupShown) {
        mFeedId = feedId;
        mIsGroupShown = isGroupShown;
        mLimit = PAGE_SIZE;
        // Picks the projection the same way initListAdapter does: the advanced column set for
        // aggregates and groups, the plain one for a single feed.
        mDbProjection = (mFeedId == ALL_ITEMS_ID || mFeedId == FAVORITES_ID) || isGroupShown ?
                DBMetadata.News.NEWS_PROJECTION_ADVANCED : DBMetadata.News.NEWS_PROJECTION;
        onSelectedDataChanged();
    }

    private void initListAdapter() {
        boolean isRichListEnabled = prefsUtility.isRichListEnabled();
        mDbProjection = (mFeedId == ALL_ITEMS_ID || mFeedId == FAVORITES_ID) || mIsGroupShown
                ? DBMetadata.News.NEWS_PROJECTION_ADVANCED : DBMetadata.News.NEWS_PROJECTION;

        // The rich-list preference selects the adapter class; both start with no cursor until
        // onLoadFinished swaps one in.
        mCursorAdapter = isRichListEnabled ?
                new NewsAdvancedCursorAdapter(getActivity(), null) :
                new NewsCursorAdapter(getActivity(), null);

        // Adding the footer before setAdapter makes the list wrap the adapter in a header and
        // footer aware wrapper, so the scroll listener can add the footer later on platform
        // versions that accept footers only before an adapter is set.
        mNewsListView.addFooterView(mNewsProgressFooter);
        mNewsListView.setAdapter(mCursorAdapter);
        mNewsListView.removeFooterView(mNewsProgressFooter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(FeedsUpdateAction.ACTION_UPDATE_RESPONSE)) {
                // Any update response stops the spinner, whatever its result.
                mSwipeRefreshContainer.setRefreshing(false);
                // A missing result extra counts as success.
                int result = intent.getIntExtra(FeedsUpdateAction.RESULT, FeedsUpdateAction.UPDATE_RESULT_OK);
                if (result == FeedsUpdateAction.UPDATE_RESULT_OK) {
                    // On success, observers of the feeds URI are notified so they can reload.
                    context.getContentResolver().notifyChange(
                            RssUriHelper.URI_FEEDS, null);
                } else if (result == FeedsUpdateAction.UPDATE_RESULT_NO_NETWORK) {
                    // Only the no-network result produces a message; other failure codes just stop
                    // the spinner.
                    SnackbarWrapper.make(mCoordinatorLayout, R.string.error_no_connection, Snackbar.LENGTH_SHORT)
                            .show();
                }
            }
        }
    };

    private void startUpdateService() {
        // Uses the application context, so starting the service does not depend on the fragment
        // being attached.
        Context context = App.getAppContext();
        Intent intentService = new Intent(context, UpdateService.class);
        // All feeds send only the update-all flag; any other id also sends the group flag and the
        // id itself.
        if (mFeedId == ALL_ITEMS_ID) {
            intentService.putExtra(UpdateService.EXTRA_UPDATE_ALL, true);
        } else {
            intentService.putExtra(UpdateService.EXTRA_UPDATE_ALL, false);
            intentService.putExtra(UpdateService.EXTRA_IS_GROUP, mIsGroupShown);
            intentService.putExtra(UpdateService.EXTRA_FEED_ID, mFeedId);
        }
        // Marks the update as started by the user.
        intentService.putExtra(UpdateJobService.EXTRA_FORCE_STARTED, true);
        context.startService(intentService);
    }

    /**
     * Called by the component's inject call in onCreate; the next two setters work the same way.
     */
    @Inject
    void setPrefsUtility(PrefsUtility prefsUtility) {
        this.prefsUtility = prefsUtility;
    }

    @Inject
    void setDataStorageManager(DataStorageManager dataStorageManager) {
        this.dataStorageManager = dataStorageManager;
    }

    @Inject
    void setAppUtil(AppUtil appUtil) {
        this.appUtil = appUtil;
    }

    /**
     * Implemented by a host activity that wants to know when a list load has finished; onAttach
     * picks it up and onDetach drops it.
     */
    public interface ArticleLoadedCallback {
        /**
         * Receives the mFeedId that was current when the load finished, which may be one of the
         * negative sentinel ids.
         */
        void onArticleLoaded(long feedId);
    }

}
