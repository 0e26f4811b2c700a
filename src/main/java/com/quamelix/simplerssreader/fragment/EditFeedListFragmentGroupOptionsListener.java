/*
 * Forwards a click on a group's options view to the static
 * EditFeedListFragment.onGroupOptionsClick, together with the fragment captured when the listener
 * was built.
 */
package com.quamelix.simplerssreader.fragment;

import android.view.View;

public final class EditFeedListFragmentGroupOptionsListener implements View.OnClickListener {
  private final EditFeedListFragment fragment;

  public EditFeedListFragmentGroupOptionsListener(EditFeedListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    EditFeedListFragment.onGroupOptionsClick(fragment, view);
  }
}
