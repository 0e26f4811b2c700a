/*
 * Gives BaseSearchFragment a FeedlyFeedsSearchLoader, so search results come from that loader for
 * the typed query.
 */
package com.quamelix.simplerssreader.fragment;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.quamelix.simplerssreader.model.FeedlyFeedsSearchLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * The search tab of the manage-feeds screen, searching through Feedly.
 */
public class FeedlySearchFragment extends BaseSearchFragment {
    @Override
    public AsyncTaskLoader<ArrayList<Map<String, String>>> createSearchResultsLoader(Context context, String query) {
        // A new loader is made for each restartLoader call, with a query that has been trimmed and
        // is not empty.
        return new FeedlyFeedsSearchLoader(context, query);
    }
}
