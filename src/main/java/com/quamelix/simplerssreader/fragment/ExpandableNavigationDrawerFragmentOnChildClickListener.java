/*
 * Sends a child-row click in the drawer's expandable list to the static
 * ExpandableNavigationDrawerFragment.onFeedClick, with the stored fragment first and the
 * callback's arguments after it unchanged.
 */
package com.quamelix.simplerssreader.fragment;

import android.view.View;
import android.widget.ExpandableListView;

public final class ExpandableNavigationDrawerFragmentOnChildClickListener implements ExpandableListView.OnChildClickListener {
  private final ExpandableNavigationDrawerFragment fragment;

  public ExpandableNavigationDrawerFragmentOnChildClickListener(ExpandableNavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
    // A true result from onFeedClick marks the child click as handled for ExpandableListView.
    return ExpandableNavigationDrawerFragment.onFeedClick(fragment, parent, view, groupPosition, childPosition, id);
  }
}
