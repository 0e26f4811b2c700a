/*
 * Shows the drawer as folders that contain feeds. NavigationDrawerFragment.onViewCreated finds
 * R.id.drawer_list and calls setAdapter, which this class overrides to cast that list to
 * ExpandableListView and attach a FeedsAdapter and three listener objects that call back into the
 * static handlers. getListItemId turns a flat list position into a folder or feed id, so the
 * inherited checkItem can mark the selected row. onViewCreated calls super first, because the
 * adapter only exists after that call, and then registers an observer that expands every folder
 * once.
 */
package com.quamelix.simplerssreader.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.adapter.FeedsAdapter;
import com.quamelix.simplerssreader.fragment.dialog.FeedOptionsDialog;
import com.quamelix.simplerssreader.fragment.dialog.GroupOptionsDialog;

/**
 * Grouped drawer (PrefsUtility.isGroupsEnabled): folders with their feeds. A click on a folder or a
 * feed shows it; a long click opens the feed's options, or a user folder's. It is a
 * NavigationDrawerFragment so that it is injected the same way.
 */
public class ExpandableNavigationDrawerFragment extends NavigationDrawerFragment {
    /**
     * This is the same view as the inherited listView, kept here already cast.
     */
    private ExpandableListView expandableListView;
    private FeedsAdapter adapter;

    static boolean onFeedClick(ExpandableNavigationDrawerFragment fragment, ExpandableListView parent,
                               View view, int groupPosition, int childPosition, long id) {
        // The row's tag holds the feed id as a Long; feedTitle reads the shown title.
        fragment.selectItem((Long) view.getTag(), false, feedTitle(view));
        return true;
    }

    /**
     * Selects the folder; its expand area in the row opens and closes it.
     */
    static boolean onFolderClick(ExpandableNavigationDrawerFragment fragment, ExpandableListView parent,
                                 View view, int groupPosition, long id) {
        // Passing true for isGroup tells FeedListActivity that a folder, not a feed, was chosen.
        fragment.selectItem((Long) view.getTag(),
                true, ((TextView) view.findViewById(R.id.group_title)).getText().toString());
        // Returning true consumes the click, so the list does not expand or collapse the folder
        // when the row is clicked.
        return true;
    }

    static boolean onRowLongClick(ExpandableNavigationDrawerFragment fragment, ExpandableListView listView,
                                  AdapterView<?> parent, View view, int position, long id) {
        // position is a flat position, and the packed position it maps to tells whether the row is
        // a feed (child) or a folder (group).
        int type = ExpandableListView.getPackedPositionType(listView.getExpandableListPosition(position));
        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            FeedOptionsDialog.newInstance((Long) view.getTag(), feedTitle(view))
                    .show(fragment.getFragmentManager(), FeedOptionsDialog.TAG);
            return true;
        }
        // Only user folders carry their title tag; the root folder has no options.
        String groupTitle = (String) view.getTag(R.id.r_group_title);
        // Any other row, including the root folder without a title tag, returns false, so the long
        // click is not consumed.
        if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP && groupTitle != null) {
            GroupOptionsDialog.newInstance((Long) view.getTag(), groupTitle)
                    .show(fragment.getFragmentManager(), GroupOptionsDialog.TAG);
            return true;
        }
        return false;
    }

    /**
     * Opens every folder the first time folders arrive, so that their feeds show.
     */
    static void expandFoldersOnce(ExpandableNavigationDrawerFragment fragment, boolean[] expanded) {
        // The posted runnable can run after the view is gone, and then it does nothing.
        if (expanded[0] || fragment.getView() == null) {
            return;
        }
        for (int i = 0; i < fragment.adapter.getGroupCount(); i++) {
            fragment.expandableListView.expandGroup(i);
        }
        // The flag is set only when folders were present. For example, a first load with 0 folders
        // leaves it false, and a later load with 4 folders expands all four and sets it.
        expanded[0] = fragment.adapter.getGroupCount() > 0;
    }

    @Override
    protected void setAdapter() {
        // listView was found by the superclass, so the layout must put an ExpandableListView under
        // R.id.drawer_list; otherwise this cast throws ClassCastException.
        expandableListView = (ExpandableListView) listView;
        adapter = new FeedsAdapter(getActivity());
        expandableListView.setAdapter(adapter);
        expandableListView.setOnChildClickListener(new ExpandableNavigationDrawerFragmentOnChildClickListener(this));
        expandableListView.setOnGroupClickListener(new ExpandableNavigationDrawerFragmentOnGroupClickListener(this));
        expandableListView.setOnItemLongClickListener(
                new ExpandableNavigationDrawerFragmentOnItemLongClickListener(this, expandableListView));
    }

    @Override
    protected long getListItemId(int position) {
        // Example: folder 0 is expanded and holds 2 feeds, so flat rows 0 to 3 are folder 0, feed,
        // feed, folder 1. Position 3 packs to group 1 of group type and returns
        // adapter.getGroupId(1).
        long packed = expandableListView.getExpandableListPosition(position);
        int group = ExpandableListView.getPackedPositionGroup(packed);
        return ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_CHILD
                ? adapter.getChildId(group, ExpandableListView.getPackedPositionChild(packed))
                : adapter.getGroupId(group);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The base classes look up drawer_list, drawer_all_items and drawer_favorites in this
        // layout.
        return inflater.inflate(R.layout.fragment_expandable_navigation_drawer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is new for each view, so a rebuilt view expands its folders again.
        final boolean[] expanded = {false};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Once the folders have been expanded, further changes post nothing.
                if (!expanded[0]) {
                    // Posting runs the expansion after this change notification has finished.
                    expandableListView.post(new ExpandableNavigationDrawerFragmentExpandRunnable(
                            ExpandableNavigationDrawerFragment.this, expanded));
                }
            }
        });
    }
}
