/*
 * Forwards a group-header click in the drawer's expandable list to the static
 * ExpandableNavigationDrawerFragment.onFolderClick, together with the stored fragment.
 */
package com.quamelix.simplerssreader.fragment;

import android.view.View;
import android.widget.ExpandableListView;

public final class ExpandableNavigationDrawerFragmentOnGroupClickListener implements ExpandableListView.OnGroupClickListener {
  private final ExpandableNavigationDrawerFragment fragment;

  public ExpandableNavigationDrawerFragmentOnGroupClickListener(ExpandableNavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
    // If onFolderClick returns true, ExpandableListView treats the click as handled and skips its
    // own expand or collapse of the group.
    return ExpandableNavigationDrawerFragment.onFolderClick(fragment, parent, view, groupPosition, id);
  }
}
