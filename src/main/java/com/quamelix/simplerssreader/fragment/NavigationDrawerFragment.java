/*
 * Shows every feed in one flat list. onViewCreated runs the base setup for the all-items and
 * favourites rows, then finds the list and calls setAdapter, which subclasses may override. Clicks
 * go through listener objects to static handlers that pass the feed id and title either to
 * selectItem or to FeedOptionsDialog. checkItem marks rows by id through getListItemId, which
 * subclasses override to map positions their own way.
 */
package com.quamelix.simplerssreader.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.adapter.SimpleFeedsAdapter;
import com.quamelix.simplerssreader.fragment.dialog.FeedOptionsDialog;

/**
 * Flat drawer: every feed in one list. A click shows the feed, a long click opens its options.
 */
public class NavigationDrawerFragment extends BaseNavigationDrawerFragment {
    /**
     * Set in onViewCreated before setAdapter runs; subclasses use the same field.
     */
    protected ListView listView;

    static void onFeedClick(NavigationDrawerFragment fragment, AdapterView<?> parent, View view,
                            int position, long id) {
        // id is the adapter's row id for the clicked feed.
        fragment.selectItem(id, false, feedTitle(view));
    }

    static boolean onFeedLongClick(NavigationDrawerFragment fragment, AdapterView<?> parent,
                                   View view, int position, long id) {
        FeedOptionsDialog.newInstance(id, feedTitle(view))
                .show(fragment.getFragmentManager(), FeedOptionsDialog.TAG);
        return true;
    }

    /**
     * The row must contain a TextView with the id R.id.feed_title.
     */
    static String feedTitle(View row) {
        return ((TextView) row.findViewById(R.id.feed_title)).getText().toString();
    }

    protected void setAdapter() {
        // prefsUtility must already be injected here; onCreate does that before the view exists.
        listView.setAdapter(new SimpleFeedsAdapter(getActivity(), prefsUtility.getDateFormatWithoutYear()));
        listView.setOnItemClickListener(new NavigationDrawerFragmentOnItemClickListener(this));
        listView.setOnItemLongClickListener(new NavigationDrawerFragmentOnItemLongClickListener(this));
    }

    protected long getListItemId(int position) {
        return listView.getItemIdAtPosition(position);
    }

    @Override
    protected void checkItem(long id) {
        // Choices are cleared first, so only matching rows remain checked. An id that matches no
        // row, such as the all-items or favourites id, leaves the list with nothing checked, and
        // the base class marks its own row instead.
        listView.clearChoices();
        // Every row whose id matches is checked, not only the first one.
        for (int i = 0; i < listView.getCount(); i++) {
            if (getListItemId(i) == id) {
                listView.setItemChecked(i, true);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects prefsUtility before onViewCreated calls setAdapter, which reads it.
        App.getAppComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.drawer_list);
        setAdapter();
    }
}
