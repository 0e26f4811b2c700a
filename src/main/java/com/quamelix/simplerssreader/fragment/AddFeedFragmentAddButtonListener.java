package com.quamelix.simplerssreader.fragment;

import android.view.View;

/**
 * Forwards each click to AddFeedFragment.onAddFeedClick, along with the fragment given here.
 */
public final class AddFeedFragmentAddButtonListener implements View.OnClickListener {
  private final AddFeedFragment fragment;

  public AddFeedFragmentAddButtonListener(AddFeedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    AddFeedFragment.onAddFeedClick(fragment, view);
  }
}
