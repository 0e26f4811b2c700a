/*
 * Provides a search screen whose results come from a GoogleFeedsSearchLoader built for the given
 * context and query; all other search behaviour is inherited from BaseSearchFragment.
 */
package com.quamelix.simplerssreader.fragment;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.quamelix.simplerssreader.model.GoogleFeedsSearchLoader;

import java.util.ArrayList;
import java.util.Map;

@Deprecated
public class GoogleSearchFragment extends BaseSearchFragment {
    @Override
    public AsyncTaskLoader<ArrayList<Map<String, String>>> createSearchResultsLoader(Context context, String query) {
        return new GoogleFeedsSearchLoader(context, query);
    }
}
