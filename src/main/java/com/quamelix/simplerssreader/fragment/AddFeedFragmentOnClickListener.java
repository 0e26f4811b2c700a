package com.quamelix.simplerssreader.fragment;

import android.view.View;

/**
 * Forwards each click to AddFeedFragment.onCreateViewClick, along with the fragment given here.
 */
public final class AddFeedFragmentOnClickListener implements View.OnClickListener {
  private final AddFeedFragment fragment;

  public AddFeedFragmentOnClickListener(AddFeedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    AddFeedFragment.onCreateViewClick(fragment, view);
  }
}
