/*
 * Forwards a long press on a drawer list item to the static
 * NavigationDrawerFragment.onFeedLongClick, together with the stored fragment.
 */
package com.quamelix.simplerssreader.fragment;

import android.view.View;
import android.widget.AdapterView;

public final class NavigationDrawerFragmentOnItemLongClickListener implements AdapterView.OnItemLongClickListener {
  private final NavigationDrawerFragment fragment;

  public NavigationDrawerFragmentOnItemLongClickListener(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    // Returning true from onFeedLongClick tells the list the long press was consumed.
    return NavigationDrawerFragment.onFeedLongClick(fragment, parent, view, position, id);
  }
}
