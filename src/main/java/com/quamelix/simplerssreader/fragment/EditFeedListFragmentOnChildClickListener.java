/*
 * Passes a child-row click in the expandable feed list to the static
 * EditFeedListFragment.onFeedClick, adding the stored fragment in front of the group position,
 * child position and id.
 */
package com.quamelix.simplerssreader.fragment;

import android.view.View;
import android.widget.ExpandableListView;

public final class EditFeedListFragmentOnChildClickListener implements ExpandableListView.OnChildClickListener {
  private final EditFeedListFragment fragment;

  public EditFeedListFragmentOnChildClickListener(EditFeedListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
    // The boolean from onFeedClick goes back to ExpandableListView; true tells it the child click
    // was handled.
    return EditFeedListFragment.onFeedClick(fragment, parent, view, groupPosition, childPosition, id);
  }
}
