/*
 * Runs a feed search and lists the results. The search button calls onSearchClick, which checks
 * the query and the connection and then restarts the single loader with the query in a Bundle.
 * onCreateLoader asks the subclass for a loader, and onLoadFinished shows each result's title and
 * url in the list. Clicking a result opens GroupListDialog in add mode with that result's url.
 * Injection in onCreate supplies the analytics sender and network helper before any click can use
 * them.
 */
package com.quamelix.simplerssreader.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.fragment.dialog.GroupListDialog;
import com.quamelix.simplerssreader.util.NetworkUtil;
import com.quamelix.simplerssreader.util.Utility;
import com.quamelix.simplerssreader.util.analytics.AnalyticsEventsSender;

import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;

/**
 * Searches feeds with the loader a subclass supplies and adds a picked result to a chosen group.
 */
public abstract class BaseSearchFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<ArrayList<Map<String, String>>> {

    /**
     * There is only one loader, so a new search replaces any search still running.
     */
    private static final int LOADER_ID = 1;
    private static final String ARG_QUERY = "query";
    /**
     * Each result map must carry these two keys: the title fills text1, and the url fills text2
     * and is the value a click passes to the group dialog.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";

    private AnalyticsEventsSender eventsSender;
    private NetworkUtil networkUtil;

    private EditText queryEditText;
    private ListView resultsListView;

    /**
     * Called from onCreateLoader with the query onSearchClick stored, which has been trimmed and
     * is never empty.
     */
    public abstract AsyncTaskLoader<ArrayList<Map<String, String>>> createSearchResultsLoader(Context context, String query);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills eventsSender and networkUtil, which onSearchClick needs, before the view and its
        // button exist.
        App.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        queryEditText = root.findViewById(R.id.search_query_edit);
        resultsListView = root.findViewById(R.id.search_results_list);
        root.findViewById(R.id.search_button).setOnClickListener(new BaseSearchFragmentOnClickListener(this));
        resultsListView.setOnItemClickListener(new BaseSearchFragmentOnItemClickListener(this));
        // A search still running or finished before a view rebuild reports to this view again.
        if (getLoaderManager().getLoader(LOADER_ID) != null) {
            // For an existing loader, initLoader reuses it and delivers any finished results
            // again, which refills the newly built list. The null args are never read because
            // onCreateLoader is not called for a loader that already exists. With no loader yet,
            // nothing starts until the button is pressed.
            getLoaderManager().initLoader(LOADER_ID, null, this);
        }
        return root;
    }

    /**
     * The search button: an empty query is ignored, and no connection shows the no-connection
     * message instead of searching.
     */
    static void onSearchClick(BaseSearchFragment fragment, View view) {
        // Because of the trim, a query of only spaces becomes empty and is ignored.
        String query = fragment.queryEditText.getText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            return;
        }
        if (!fragment.networkUtil.hasConnection()) {
            Toast.makeText(fragment.getContext(), R.string.error_no_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        // The keyboard is hidden and the event is sent only once the search will actually run.
        Utility.hideKeyboard(fragment.getActivity());
        fragment.eventsSender.sendSearchFeeds(query);
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        // restartLoader drops the previous loader and calls onCreateLoader with these args.
        // initLoader would instead keep the old query's loader and its results.
        fragment.getLoaderManager().restartLoader(LOADER_ID, args, fragment);
    }

    /**
     * A result row: the group dialog in add mode stores the feed in the group picked there.
     */
    @SuppressWarnings("unchecked")
    static void onResultClick(BaseSearchFragment fragment, AdapterView<?> parent, View view,
                              int position, long id) {
        // Each row of the SimpleAdapter is one of the maps in the loader's list.
        Map<String, String> item = (Map<String, String>) parent.getItemAtPosition(position);
        // Only the result's url is passed on; its title is not.
        GroupListDialog.newInstance(GroupListDialog.MODE_ADD_FEED, -1, item.get(KEY_URL))
                .show(fragment.getFragmentManager(), GroupListDialog.TAG);
    }

    @NonNull
    @Override
    public Loader<ArrayList<Map<String, String>>> onCreateLoader(int id, Bundle args) {
        // args always comes from onSearchClick, because this method runs only through
        // restartLoader there.
        return createSearchResultsLoader(getContext(), args.getString(ARG_QUERY));
    }

    @Override
    public void onLoadFinished(@NonNull Loader<ArrayList<Map<String, String>>> loader,
                               ArrayList<Map<String, String>> data) {
        // A new adapter is built for each delivery, mapping the title and url keys to the two text
        // lines of the built-in two-line row.
        resultsListView.setAdapter(new SimpleAdapter(getContext(), data,
                android.R.layout.simple_list_item_2, new String[]{KEY_TITLE, KEY_URL},
                new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void onLoaderReset(@NonNull Loader<ArrayList<Map<String, String>>> loader) {
        // Removes the adapter so the list no longer refers to the data the loader is discarding.
        resultsListView.setAdapter(null);
    }

    @Inject
    void setEventsSender(AnalyticsEventsSender eventsSender) {
        this.eventsSender = eventsSender;
    }

    @Inject
    void setNetworkUtil(NetworkUtil networkUtil) {
        this.networkUtil = networkUtil;
    }
}
