/*
 * Sends a long press on any drawer row to the static
 * ExpandableNavigationDrawerFragment.onRowLongClick, passing both the stored fragment and the
 * stored ExpandableListView.
 */
package com.quamelix.simplerssreader.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

public final class ExpandableNavigationDrawerFragmentOnItemLongClickListener implements AdapterView.OnItemLongClickListener {
  private final ExpandableNavigationDrawerFragment fragment;

  /**
   * ExpandableListView given at construction; it is passed next to the callback's parent, which
   * arrives typed only as AdapterView.
   */
  private final ExpandableListView listView;

  public ExpandableNavigationDrawerFragmentOnItemLongClickListener(ExpandableNavigationDrawerFragment fragment, ExpandableListView listView) {
    this.fragment = fragment;
    this.listView = listView;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    // position here is the adapter position of the pressed row; true from the handler marks the
    // long press as consumed.
    return ExpandableNavigationDrawerFragment.onRowLongClick(fragment, listView, parent, view, position, id);
  }
}
