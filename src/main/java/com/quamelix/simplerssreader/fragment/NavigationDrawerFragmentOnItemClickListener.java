/*
 * Forwards a drawer list item click to the static NavigationDrawerFragment.onFeedClick with the
 * fragment held since construction and the callback's parent, view, position and id.
 */
package com.quamelix.simplerssreader.fragment;

import android.view.View;
import android.widget.AdapterView;

public final class NavigationDrawerFragmentOnItemClickListener implements AdapterView.OnItemClickListener {
  private final NavigationDrawerFragment fragment;

  public NavigationDrawerFragmentOnItemClickListener(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    NavigationDrawerFragment.onFeedClick(fragment, parent, view, position, id);
  }
}
