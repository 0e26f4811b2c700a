/*
 * Shows the list of news items for one feed, one folder of feeds, all feeds, or favorites, and
 * lets the user refresh, mark, delete, fetch and sort them. The host picks what to show through
 * setCurrentId, and onSelectedDataChanged then rebuilds the adapter and restarts the cursor
 * loader. onCreateLoader builds the query from feedId, groupShown and the stored preferences, and
 * onLoadFinished swaps the cursor in and switches between the list and the empty view. Updates run
 * in UpdateService; a broadcast receiver, registered only between onResume and onPause, stops the
 * refresh spinners when a result arrives. Swipes on list rows are drawn and handled by the inner
 * NewsItemSwipeCallback.
 */
package com.quamelix.simplerssreader.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.activity.FeedListActivity;
import com.quamelix.simplerssreader.activity.SingleNewsActivity;
import com.quamelix.simplerssreader.adapter.NewsSwipeCursorAdapter;
import com.quamelix.simplerssreader.fragment.dialog.DownloadModeDialog;
import com.quamelix.simplerssreader.fragment.dialog.EditFeedDialog;
import com.quamelix.simplerssreader.fragment.dialog.EntryOptionsDialog;
import com.quamelix.simplerssreader.fragment.dialog.GroupAddEditDialog;
import com.quamelix.simplerssreader.model.FeedsUpdateAction;
import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.service.ArticleExtractorService;
import com.quamelix.simplerssreader.service.UpdateService;
import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.NetworkUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;
import com.quamelix.simplerssreader.view.ScrollAwareFABBehavior;
import com.quamelix.simplerssreader.view.SnackbarWrapper;
import com.quamelix.simplerssreader.view.SortPopupWindow;

import javax.inject.Inject;

public class NewsRecyclerFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor>,
        SwipeRefreshLayout.OnRefreshListener,
        NewsSwipeCursorAdapter.OnNewsItemClickedListener,
        SortPopupWindow.SelectedDataChangedListener {
    /**
     * Keys under which the shown feed, the group flag and the list scroll position are kept across
     * recreation.
     */
    private static final String ARG_FEED_ID = "feed_id";
    private static final String ARG_IS_GROUP = "is_group";
    private static final String ARG_RECYCLER_LAYOUT_STATE = "news_recycler_view_state";
    private static final int NEWS_LOADER_ID = 1024;
    /**
     * Sentinel feedId for the combined list of all feeds; FAVORITES_ID is a second, negative
     * sentinel, so real feed and group ids are expected to be positive.
     */
    private static final int ALL_ITEMS_ID = -1;
    /**
     * Color resources handed to both refresh spinners, which cycle through them while spinning.
     */
    private static final int[] PROGRESS_COLORS = {
            R.color.progress_first,
            R.color.progress_second,
            R.color.progress_third,
            R.color.progress_fourth
    };
    private static final int FAVORITES_ID = -2;

    /**
     * Either a real feed or group id, ALL_ITEMS_ID or FAVORITES_ID; together with groupShown it
     * decides the query URI, the projection, the update scope and which menu items are visible.
     */
    private long feedId = ALL_ITEMS_ID;
    private boolean groupShown;
    /**
     * Layout manager state waiting to be reapplied after the next load; it is cleared after one
     * use so later reloads keep the current scroll position.
     */
    private Parcelable recyclerLayoutSavedState;

    /**
     * Read from preferences on each resume and checked in onLoadFinished to decide whether the
     * mark-read button may appear at all.
     */
    private boolean fabEnabled;
    private FloatingActionButton markReadFloatingButton;
    private RecyclerView newsRecyclerView;
    private NewsSwipeCursorAdapter newsCursorAdapter;
    private SwipeRefreshLayout newsSwipeRefreshContainer;
    private SwipeRefreshLayout emptySwipeRefreshContainer;
    private ArticleLoadedCallback articleLoadedCallback;
    private DataStorageManager dataStorageManager;

    private AppUtil appUtil;
    private PrefsUtility prefsUtility;
    private NetworkUtil networkUtil;
    private PopupWindow sortPopup;
    /**
     * The wider projection is used for lists that mix several feeds (all, favorites, a folder); a
     * single feed uses the plain one.
     */
    private String[] dbProjection;

    /**
     * Registered in onResume and unregistered in onPause, so update results that arrive while
     * paused are missed; onResume makes up for this by resyncing the spinners from whether
     * UpdateService is still running.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FeedsUpdateAction.ACTION_UPDATE_RESPONSE.equals(intent.getAction())) {
                // Both spinners are stopped whatever the result, since only one of the two
                // containers is visible at a time.
                newsSwipeRefreshContainer.setRefreshing(false);
                emptySwipeRefreshContainer.setRefreshing(false);
                // A response with no result extra is treated as success.
                int statusCode = intent.getIntExtra(FeedsUpdateAction.RESULT, FeedsUpdateAction.UPDATE_RESULT_OK);

                // 0: update finished, 1: no network connection
                if (statusCode == FeedsUpdateAction.UPDATE_RESULT_OK) {
                    // Notifying the feeds URI lets content observers of that URI reload with the
                    // newly fetched items.
                    context.getContentResolver().notifyChange(RssUriHelper.URI_FEEDS, null);
                } else {
                    // Result codes other than success and no-network only stop the spinners, with
                    // no message.
                    if (statusCode == FeedsUpdateAction.UPDATE_RESULT_NO_NETWORK) {
                        SnackbarWrapper.make(markReadFloatingButton, R.string.error_no_connection,
                                Snackbar.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        }
    };

    /**
     * The four setters are filled by the component injection in onCreate; until then the helpers
     * are null, so nothing that reads them may run before onCreate.
     */
    @Inject
    void setDataStorageManager(DataStorageManager dataStorageManager) {
        this.dataStorageManager = dataStorageManager;
    }

    @Inject
    void setPrefsUtility(PrefsUtility prefsUtility) {
        this.prefsUtility = prefsUtility;
    }

    @Inject
    void setNetworkUtil(NetworkUtil networkUtil) {
        this.networkUtil = networkUtil;
    }

    @Inject
    void setAppUtil(AppUtil appUtil) {
        this.appUtil = appUtil;
    }

    /**
     * Does nothing when the fragment is not attached to a context, which can happen when the
     * posted update-on-start runnable runs late.
     */
    private void startUpdateService() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UpdateService.class);
        // The all-items sentinel asks for a full update; any other id sends the id and whether it
        // names a folder, so the service updates just that feed or folder.
        if (feedId == ALL_ITEMS_ID) {
            intent.putExtra(UpdateService.EXTRA_UPDATE_ALL, true);
        } else {
            intent.putExtra(UpdateService.EXTRA_UPDATE_ALL, false);
            intent.putExtra(UpdateService.EXTRA_IS_GROUP, groupShown);
            intent.putExtra(UpdateService.EXTRA_FEED_ID, feedId);
        }
        context.startService(intent);
    }

    /**
     * Needs newsRecyclerView, so it can only run after onViewCreated; it is called from onStart
     * and whenever the shown data changes.
     */
    private void initAdapter() {
        boolean showText = prefsUtility.isRichListEnabled();
        dbProjection = (feedId == ALL_ITEMS_ID || feedId == FAVORITES_ID || groupShown) ?
                RssContract.News.NEWS_PROJECTION_ADVANCED : RssContract.News.NEWS_PROJECTION;

        // The preference decides whether rows show the item text, and a fresh adapter is built
        // each time so a changed preference takes effect.
        newsCursorAdapter = showText ? NewsSwipeCursorAdapter.newInstance(getContext(), this, true)
                : NewsSwipeCursorAdapter.newInstance(getContext(), this, false);
        newsRecyclerView.setAdapter(newsCursorAdapter);
    }

    /**
     * Runs on every resume so toggling the preference applies on return; with it off, the button
     * gets no behavior and onLoadFinished keeps it hidden.
     */
    private void initFloatingButtonBehavior() {
        fabEnabled = !prefsUtility.isFabDisabled();
        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) markReadFloatingButton.getLayoutParams();
        // Passing null removes any scroll-aware behavior set on an earlier resume.
        params.setBehavior(fabEnabled ? new ScrollAwareFABBehavior() : null);
        markReadFloatingButton.setLayoutParams(params);
    }

    /**
     * Hooks the swipe handler to the list; the handler calls back into the adapter when a row is
     * swiped left or right.
     */
    private void initRecyclerView() {
        NewsItemSwipeCallback swipeCallback = new NewsItemSwipeCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(newsRecyclerView);
    }

    /**
     * Both containers get the same colors and the same refresh handler, so a pull on either the
     * list or the empty view starts an update.
     */
    private void initSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(PROGRESS_COLORS);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * A single feed or folder is marked right away; the all-items case waits for the snackbar.
     */
    private void markAsRead() {
        if (feedId == ALL_ITEMS_ID) {
            // Marking everything as read is deferred until the snackbar times out, so it can be cancelled
            final SnackbarWrapper snackbar = SnackbarWrapper.make(markReadFloatingButton,
                    R.string.msg_all_will_be_marked_as_read,
                    Snackbar.LENGTH_SHORT);
            // Cancelling dismisses the snackbar with an event other than timeout, so the callback
            // below then marks nothing.
            snackbar.setAction(android.R.string.cancel, (v) -> snackbar.dismiss());
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    // Swipe-away, action and replacement dismissals also skip marking; only the
                    // snackbar running out its time does it.
                    if (event == DISMISS_EVENT_TIMEOUT) {
                        // All items are marked, as the message says, even if another feed or
                        // folder was chosen before the snackbar timed out.
                        dataStorageManager.markReadState(true, ALL_ITEMS_ID, false);
                    }
                }
            });
            snackbar.show();
        } else {
            dataStorageManager.markReadState(true, feedId, groupShown);
        }
    }

    public RecyclerView getNewsRecyclerView() {
        return newsRecyclerView;
    }

    /**
     * Drops the adapter's hold on the cursor the loader is about to close.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        if (loader.getId() == NEWS_LOADER_ID) {
            newsCursorAdapter.swapCursor(null);
        }
    }

    /**
     * Opens the per-item options dialog for the long-pressed row id.
     */
    @Override
    public void onItemLongClick(long id) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        EntryOptionsDialog.newInstance(id).show(fm, EntryOptionsDialog.TAG);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ARG_FEED_ID, feedId);
        outState.putBoolean(ARG_IS_GROUP, groupShown);

        // Also kept in the field, so if the view survives the loader reload still restores the
        // position.
        recyclerLayoutSavedState = newsRecyclerView.getLayoutManager().onSaveInstanceState();
        outState.putParcelable(ARG_RECYCLER_LAYOUT_STATE, recyclerLayoutSavedState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list container and the empty-view container are set up the same way; onLoadFinished
        // shows exactly one of them.
        newsSwipeRefreshContainer = view.findViewById(R.id.list_swipe_container);
        initSwipeRefreshLayout(newsSwipeRefreshContainer);

        emptySwipeRefreshContainer = view.findViewById(R.id.empty_swipe_container);
        initSwipeRefreshLayout(emptySwipeRefreshContainer);

        newsRecyclerView = view.findViewById(R.id.news_list);
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        newsRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        // Swipe handling is attached after the layout manager and divider are in place.
        initRecyclerView();

        markReadFloatingButton = view.findViewById(R.id.mark_read_fab);
        markReadFloatingButton.setOnClickListener(v -> markAsRead());

        // Updating on start only happens on a fresh creation, not on recreation after rotation,
        // which would start a second update.
        if (savedInstanceState == null && prefsUtility.isUpdateOnStartEnabled()) {
            // Posting defers the spinner and the update until the view has been attached and laid
            // out, since setting a spinner on an unlaid-out SwipeRefreshLayout may not show it.
            newsSwipeRefreshContainer.post(() -> {
                newsSwipeRefreshContainer.setRefreshing(true);
                emptySwipeRefreshContainer.setRefreshing(true);
                startUpdateService();
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_news_recycler, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes the host call onCreateOptionsMenu and onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host may leave this interface unimplemented; the callback then stays null and
        // onLoadFinished skips the notification.
        if (context instanceof ArticleLoadedCallback) {
            articleLoadedCallback = (ArticleLoadedCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released so the detached host is not called after a later load.
        articleLoadedCallback = null;
    }

    @Override
    public void onItemClicked(long id) {
        Intent intent = new Intent(getContext(), SingleNewsActivity.class);
        intent.putExtra(SingleNewsActivity.EXTRA_NEWS_ID, id);
        // The current feed, group flag and title are passed along with the item id so the opened
        // view knows which list the item came from.
        intent.putExtra(SingleNewsActivity.EXTRA_FEED_ID, feedId);
        intent.putExtra(SingleNewsActivity.EXTRA_IS_GROUP, groupShown);
        intent.putExtra(SingleNewsActivity.EXTRA_FEED_TITLE, ((FeedListActivity)getActivity()).getFeedTitle());
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Settings exist only for a real feed or folder; every id of zero or below, including both
        // sentinels, hides them.
        if (feedId <= 0) {
            menu.findItem(R.id.action_feed_settings).setVisible(false);
        }

        // Favorites belong to no single feed, so refresh and deleting read items are hidden for
        // them.
        if (feedId == FAVORITES_ID) {
            menu.findItem(R.id.action_refresh).setVisible(false);
            menu.findItem(R.id.action_delete_read).setVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the spinners to whether an update is still running, covering results broadcast
        // while the receiver was off.
        boolean isRefreshing = appUtil.isServiceRunning(UpdateService.class);
        newsSwipeRefreshContainer.setRefreshing(isRefreshing);
        emptySwipeRefreshContainer.setRefreshing(isRefreshing);

        IntentFilter intentFilter = new IntentFilter(FeedsUpdateAction.ACTION_UPDATE_RESPONSE);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        getActivity().registerReceiver(receiver, intentFilter);
        initFloatingButtonBehavior();
        // Re-runs onPrepareOptionsMenu in case feedId changed while the fragment was away.
        getActivity().invalidateOptionsMenu();
        // restartLoader discards any previous loader, so preferences such as show-read and sort
        // order changed elsewhere are applied on every resume.
        getLoaderManager().restartLoader(NEWS_LOADER_ID, null, this);
    }

    @Override
    public void onRefresh() {
        // Favorites have no update scope, so the spinners are switched off again at once.
        if (feedId == FAVORITES_ID) {
            newsSwipeRefreshContainer.setRefreshing(false);
            emptySwipeRefreshContainer.setRefreshing(false);
            return;
        }

        startUpdateService();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case NEWS_LOADER_ID: {
                Uri uri;
                // All items and favorites query the joined URI across every feed; a folder id uses
                // the folder URI and a feed id the single-feed URI.
                if (feedId == ALL_ITEMS_ID || feedId == FAVORITES_ID) {
                    uri = RssUriHelper.URI_NEWS_JOINED_FEED;
                } else {
                    uri = groupShown ?
                            RssUriHelper.getNewsJoinedFeedsInFolderUri(feedId)
                            : RssUriHelper.getNewsInFeedUri(feedId);
                }

                boolean showRead = prefsUtility.shouldShowRead();
                StringBuilder selection = new StringBuilder();
                // When shouldShowRead() returns false, only unread rows (read_flag=0) are selected;
                // when it returns true the selection stays empty and read rows are included.
                if (!showRead) {
                    selection.append("read_flag").append("=0");
                }
                // Favorites replace any read filter, so read favorites are always listed whatever
                // the show-read preference says.
                if (feedId == FAVORITES_ID) {
                    selection.delete(0, selection.length());
                    selection.append("important_flag").append("=1");
                }

                String order = null;
                PrefsUtility.SortMethod sortMethod = prefsUtility.getSortMethod();
                // For example, with show-read off and sort set to FAVORITES_ONLY the selection
                // becomes "read_flag=0 AND important_flag=1" ordered by pub_date DESC; any sort
                // method not listed leaves order null, so the provider's default order applies.
                switch (sortMethod) {
                    case BY_OLDEST:
                        order = "pub_date ASC";
                        break;
                    case BY_NEWEST:
                        order = "pub_date DESC";
                        break;
                    case FAVORITES_ONLY:
                        // The AND joiner is added only when a filter is already present, so with
                        // show-read on the selection is just "important_flag=1".
                        if (selection.length() > 0) {
                            selection.append(" AND ");
                        }
                        selection.append("important_flag").append("=1");
                        order = "pub_date DESC";
                        break;
                    default:
                        break;
                }

                return new CursorLoader(getContext(),
                        uri,
                        dbProjection,
                        selection.toString(),
                        null,
                        order);
            }
            default:
                // Only NEWS_LOADER_ID is created here; other ids yield no loader.
                return null;
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() != NEWS_LOADER_ID) {
            return;
        }

        newsCursorAdapter.swapCursor(cursor);

        // A null cursor counts as empty, like a cursor with no rows.
        boolean emptyCursor = (cursor == null || cursor.getCount() <= 0);
        int emptyViewVisibility = emptyCursor ? View.VISIBLE : View.GONE;
        int swipeRefreshVisibility = emptyCursor ? View.GONE : View.VISIBLE;
        // The empty view's spinner is left running when the result is empty, so an update in
        // progress stays visible there.
        if (!emptyCursor) {
            emptySwipeRefreshContainer.setRefreshing(false);
        }

        emptySwipeRefreshContainer.setVisibility(emptyViewVisibility);
        newsSwipeRefreshContainer.setVisibility(swipeRefreshVisibility);
        // The mark-read button is shown only when it is enabled in preferences and there is at
        // least one row to mark.
        int fabVisibility = (!fabEnabled || emptyCursor) ? View.GONE : View.VISIBLE;
        markReadFloatingButton.setVisibility(fabVisibility);

        // The saved scroll position is applied once the rows exist, since before the load there is
        // nothing to scroll to.
        if (recyclerLayoutSavedState != null) {
            newsRecyclerView.getLayoutManager().onRestoreInstanceState(recyclerLayoutSavedState);
            recyclerLayoutSavedState = null;
        }

        // The host is told after every finished load, with the id of the list now shown.
        if (articleLoadedCallback != null) {
            articleLoadedCallback.onArticleLoaded(feedId);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new adapter is built on each start, before onResume restarts the loader, so the next
        // loaded cursor goes into this adapter.
        initAdapter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete_read:
                // The folder flag picks which of the two deletes runs for the current id.
                if (groupShown) {
                    dataStorageManager.deleteReadNewsInGroup(feedId);
                } else {
                    dataStorageManager.deleteReadNews(feedId);
                }
                break;
            case R.id.action_feed_settings:
                DialogFragment dialog;
                // A single feed opens its edit dialog; a folder opens the group dialog in edit
                // mode with the host's current title.
                if (!groupShown) {
                    dialog = EditFeedDialog.newInstance(feedId);
                } else {
                    dialog = GroupAddEditDialog.newInstance(
                            GroupAddEditDialog.Mode.EDIT,
                            feedId,
                            ((FeedListActivity)getActivity()).getFeedTitle());
                }
                dialog.show(getActivity().getSupportFragmentManager(), EditFeedDialog.TAG);
                break;
            case R.id.action_fetch_articles:
                // Without a connection only a message is shown and nothing is fetched.
                if (!networkUtil.hasConnection()) {
                    SnackbarWrapper.make(markReadFloatingButton, R.string.error_no_connection,
                            Snackbar.LENGTH_SHORT).show();
                    break;
                }

                // Favorites start the extractor service directly in favorites mode; other lists
                // first let the user choose a download mode.
                if (feedId == FAVORITES_ID) {
                    Intent fetchIntent = new Intent(getActivity(), ArticleExtractorService.class);
                    fetchIntent.putExtra(ArticleExtractorService.EXTRA_FEEDS, new long[]{feedId});
                    fetchIntent.putExtra(ArticleExtractorService.EXTRA_FETCH_MODE, ArticleExtractorService.FETCH_FAVORITES);
                    getActivity().startService(fetchIntent);
                } else {
                    DownloadModeDialog.newInstance(feedId)
                            .show(getActivity().getFragmentManager(), DownloadModeDialog.TAG);
                }

                break;
            case R.id.action_mark_read:
                markAsRead();
                break;
            case R.id.action_mark_unread:
                dataStorageManager.markReadState(false, feedId, groupShown);
                break;
            case R.id.action_refresh:
                // A menu refresh has no gesture to turn the spinners on, so both are set by hand
                // before the update starts.
                newsSwipeRefreshContainer.setRefreshing(true);
                emptySwipeRefreshContainer.setRefreshing(true);
                startUpdateService();
                break;
            case R.id.action_sort:
                // The popup is created on first use and reused; a second tap on the sort item
                // closes it if open.
                if (sortPopup == null) {
                    sortPopup = new SortPopupWindow(getActivity());
                }

                if (!sortPopup.isShowing()) {
                    sortPopup.showAsDropDown(getActivity().findViewById(R.id.toolbar));
                } else {
                    sortPopup.dismiss();
                }

                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        // Every handled item reports true so the host does not handle it again; unknown items go
        // to the superclass.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_news_list, menu);
    }

    /**
     * Listener method for sort popup changes and also used by setCurrentId; it reloads the list
     * from scratch.
     */
    @Override
    public void onSelectedDataChanged() {
        // The old cursor is detached before the adapter is replaced and the loader restarted with
        // the current query.
        newsCursorAdapter.swapCursor(null);
        initAdapter();
        getLoaderManager().restartLoader(NEWS_LOADER_ID, null, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because the setters above fill the helpers used from
        // onViewCreated onwards.
        App.getAppComponent().inject(this);

        if (savedInstanceState != null) {
            // Missing keys fall back to the all-items list and to a non-folder id.
            feedId = savedInstanceState.getLong(ARG_FEED_ID, ALL_ITEMS_ID);
            groupShown = savedInstanceState.getBoolean(ARG_IS_GROUP, false);
            recyclerLayoutSavedState = savedInstanceState.getParcelable(ARG_RECYCLER_LAYOUT_STATE);
        }
    }

    /**
     * Lets the host switch the shown list; it calls onSelectedDataChanged, which uses the adapter,
     * so it must not be called before onStart has built one.
     */
    public void setCurrentId(long feedId, boolean groupShown) {
        this.feedId = feedId;
        this.groupShown = groupShown;
        dbProjection = (this.feedId == ALL_ITEMS_ID || this.feedId == FAVORITES_ID || this.groupShown) ?
                RssContract.News.NEWS_PROJECTION_ADVANCED : RssContract.News.NEWS_PROJECTION;
        onSelectedDataChanged();
    }

    /**
     * Optional host interface, told which feed id was shown each time a load finishes.
     */
    public interface ArticleLoadedCallback {
        void onArticleLoaded(long feedId);
    }

    /**
     * Draws a colored strip and an icon behind a row while it is swiped, and forwards a completed
     * swipe to the adapter.
     */
    private class NewsItemSwipeCallback extends ItemTouchHelper.SimpleCallback {
        /**
         * The row must be dragged 23 percent of its width before it counts as swiped.
         */
        private static final float SWIPE_THRESHOLD = 0.23f;

        private final Drawable leftBackground;
        private final Drawable rightBackground;
        private final Drawable leftActionIcon;
        private final Drawable rightActionIcon;
        private final int actionMargin;

        private NewsItemSwipeCallback() {
            // No drag directions are enabled, only swipes to both sides, which is why onMove never
            // reports a move.
            super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            Context context = getContext();
            // A left swipe reveals the green strip with the star icon, a right swipe the teal
            // strip with the done icon.
            leftBackground = new ColorDrawable(ContextCompat.getColor(context, R.color.m_green_900));
            rightBackground = new ColorDrawable(ContextCompat.getColor(context, R.color.m_teal_800));
            leftActionIcon = ContextCompat.getDrawable(context, R.drawable.ic_star_24dp_white);
            rightActionIcon = ContextCompat.getDrawable(context, R.drawable.ic_action_done_24dp_white);
            actionMargin = (int)context.getResources().getDimension(R.dimen.std_item_margin);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // The adapter gets both the row position and its item id, so it can act on the row and
            // the stored item.
            int position = viewHolder.getAdapterPosition();
            long id = viewHolder.getItemId();
            if (direction == ItemTouchHelper.LEFT) {
                newsCursorAdapter.onLeftSwipe(position, id);
            } else if (direction == ItemTouchHelper.RIGHT) {
                newsCursorAdapter.onRightSwipe(position, id);
            }
        }

        @Override
        public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
            return SWIPE_THRESHOLD;
        }

        /**
         * The strip grows from the row's left edge to left plus dX, and the icon sits a margin in
         * from that edge, vertically centered.
         */
        private void onRightSwipe(Canvas c, int dX, View itemView, int itemHeight) {
            int intrinsicWidth = rightActionIcon.getIntrinsicWidth();
            int intrinsicHeight = rightActionIcon.getIntrinsicHeight();
            int itemLeft = itemView.getLeft();
            int itemRightWithDX = itemLeft + dX;
            int leftActionIconLeft = itemView.getLeft() + actionMargin;
            int leftActionIconRight = itemView.getLeft() + actionMargin + intrinsicWidth;
            int leftActionIconTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
            int leftActionIconBottom = leftActionIconTop + intrinsicHeight;

            rightBackground.setBounds(itemView.getLeft(),
                    itemView.getTop(),
                    itemLeft + dX,
                    itemView.getBottom());
            rightBackground.draw(c);

            rightActionIcon.setBounds(leftActionIconLeft,
                    leftActionIconTop,
                    leftActionIconRight,
                    leftActionIconBottom);

            // Draw the icon only once the revealed background is wide enough to hold it
            if (leftActionIconRight < itemRightWithDX) {
                rightActionIcon.draw(c);
            }
        }

        /**
         * dX is negative here, so the strip runs from the row's right edge minus its travel to the
         * right edge, and the icon sits a margin in from the right.
         */
        private void onLeftSwipe(Canvas c, int dX, View itemView, int itemHeight) {
            int intrinsicWidth = leftActionIcon.getIntrinsicWidth();
            int intrinsicHeight = leftActionIcon.getIntrinsicHeight();
            int backgroundRight = itemView.getRight();
            int itemRightWithDX = backgroundRight + dX;

            int rightActionIconLeft = itemView.getRight() - actionMargin - intrinsicWidth;
            int rightActionIconRight = itemView.getRight() - actionMargin;
            int rightActionIconTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
            int rightActionIconBottom = rightActionIconTop + intrinsicHeight;

            leftBackground.setBounds(backgroundRight + dX,
                    itemView.getTop(),
                    backgroundRight,
                    itemView.getBottom());
            leftBackground.draw(c);

            leftActionIcon.setBounds(
                    rightActionIconLeft,
                    rightActionIconTop,
                    rightActionIconRight,
                    rightActionIconBottom);

            // Draw the icon only once the revealed background is wide enough to hold it
            if (itemRightWithDX < rightActionIconLeft) {
                leftActionIcon.draw(c);
            }
        }

        @Override
        public void onChildDraw(@NonNull Canvas c,
                                @NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState,
                                boolean isCurrentlyActive) {
            // A row already removed from the adapter has no position, so nothing is drawn for it.
            if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            View itemView = viewHolder.itemView;
            final int itemHeight = itemView.getHeight();
            // A dX of zero takes the right-swipe branch, which then draws an empty strip and no
            // icon.
            if (dX < 0) {
                onLeftSwipe(c, (int)dX, itemView, itemHeight);
            } else {
                onRightSwipe(c, (int)dX, itemView, itemHeight);
            }
            // The superclass draws the moved row last, on top of the strip and icon drawn here.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
