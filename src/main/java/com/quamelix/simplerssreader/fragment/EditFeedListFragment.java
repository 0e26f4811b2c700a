/*
 * Lists folders and their feeds for editing, in an expandable list backed by an EditFeedsAdapter.
 * A feed row opens FeedLocationOptionsDialog with the feed's id and title. A folder's options
 * button, through the listener given to the adapter, opens GroupOptionsDialog. Folders expand once
 * when data first arrives: a DataSetObserver posts EditFeedListFragmentExpandRunnable, which calls
 * expandGroupsOnce with a one-element flag array shared by every post for that view. The adapter
 * is created in onCreate and outlives the view, while the observer is added in onCreateView and
 * removed in onDestroyView.
 */
package com.quamelix.simplerssreader.fragment;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.adapter.EditFeedsAdapter;
import com.quamelix.simplerssreader.fragment.dialog.FeedLocationOptionsDialog;
import com.quamelix.simplerssreader.fragment.dialog.GroupOptionsDialog;

/**
 * The edit tab of the manage-feeds screen: folders with their feeds. A feed opens its move, edit
 * and delete options; a folder's button opens the folder's options.
 */
public class EditFeedListFragment extends Fragment {

    private EditFeedsAdapter adapter;
    private ExpandableListView listView;
    private DataSetObserver expandObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener holds this fragment so that the static handler knows which instance the
        // click belongs to.
        adapter = new EditFeedsAdapter(getActivity(), new EditFeedListFragmentGroupOptionsListener(this));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_edit_feed_list, container, false);
        listView = root.findViewById(R.id.edit_feeds_list);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new EditFeedListFragmentOnChildClickListener(this));
        // The folders arrive later from a loader; the first time they do, all are expanded once.
        final boolean[] expanded = {false};
        // The flag is new for each view, so a rebuilt view expands its folders once again when
        // data arrives.
        expandObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Posting runs the expansion on the UI thread after the current change
                // notification has finished.
                listView.post(new EditFeedListFragmentExpandRunnable(EditFeedListFragment.this, expanded));
            }
        };
        adapter.registerDataSetObserver(expandObserver);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, every rebuilt view would add another observer, and each data change would
        // post one runnable for each view ever created.
        adapter.unregisterDataSetObserver(expandObserver);
    }

    static void expandGroupsOnce(EditFeedListFragment fragment, boolean[] expanded) {
        int count = fragment.adapter.getGroupCount();
        // With zero folders the flag stays false, so a later change can still expand. For example,
        // an empty first load followed by a load of 3 folders expands groups 0 to 2 on the second
        // call and only then sets the flag.
        if (!expanded[0] && count > 0) {
            expanded[0] = true;
            for (int i = 0; i < count; i++) {
                fragment.listView.expandGroup(i);
            }
        }
    }

    /**
     * A folder's options button; the adapter tags it with the folder's id and title.
     */
    static void onGroupOptionsClick(EditFeedListFragment fragment, View view) {
        // The adapter tags the button with the folder id as a Long and with its title under
        // R.id.r_group_title; any other tag type fails these casts.
        GroupOptionsDialog.newInstance((Long) view.getTag(), (String) view.getTag(R.id.r_group_title))
                .show(fragment.getFragmentManager(), GroupOptionsDialog.TAG);
    }

    static boolean onFeedClick(EditFeedListFragment fragment, ExpandableListView parent,
                               View view, int groupPosition, int childPosition, long id) {
        // getChild gives the cursor at the clicked feed's row; the title is read from that row,
        // and the id comes from the list's child id.
        Cursor feed = fragment.adapter.getChild(groupPosition, childPosition);
        FeedLocationOptionsDialog.newInstance(id, feed.getString(feed.getColumnIndex("title")))
                .show(fragment.getFragmentManager(), FeedLocationOptionsDialog.TAG);
        // Returning true marks the click as handled.
        return true;
    }
}
