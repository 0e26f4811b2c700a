package com.quamelix.simplerssreader.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.activity.FeedListActivity;
import com.quamelix.simplerssreader.util.PrefsUtility;

import javax.inject.Inject;

/**
 * Drawer of the main screen: the "all items" and "favourites" rows above a list of feeds that the
 * subclasses fill. A choice goes to FeedListActivity, which shows it in the news list.
 */
public abstract class BaseNavigationDrawerFragment extends Fragment implements View.OnClickListener {
    /**
     * The sentinel ids NewsRecyclerFragment reads: -1 is all items, -2 is favourites.
     */
    static final long ALL_ITEMS_ID = -1;
    static final long FAVORITES_ID = -2;

    protected PrefsUtility prefsUtility;
    private TextView allItemsView;
    private TextView favoritesView;

    @Inject
    void setPrefsUtility(PrefsUtility prefsUtility) {
        this.prefsUtility = prefsUtility;
    }

    /**
     * Marks the row of the given id in the feeds list, if it is there.
     */
    protected abstract void checkItem(long id);

    protected void selectItem(long id, boolean isGroup, String title) {
        ((FeedListActivity) getActivity()).onDrawerItemSelected(id, isGroup, title);
    }

    /**
     * Marks the row of what the news list shows.
     */
    public void setSelectedId(long id) {
        if (getView() == null) {
            return;
        }
        allItemsView.setActivated(id == ALL_ITEMS_ID);
        favoritesView.setActivated(id == FAVORITES_ID);
        checkItem(id);
    }

    @Override
    public void onClick(View v) {
        selectItem(v == allItemsView ? ALL_ITEMS_ID : FAVORITES_ID, false, ((TextView) v).getText().toString());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        allItemsView = view.findViewById(R.id.drawer_all_items);
        favoritesView = view.findViewById(R.id.drawer_favorites);
        allItemsView.setOnClickListener(this);
        favoritesView.setOnClickListener(this);
    }
}
