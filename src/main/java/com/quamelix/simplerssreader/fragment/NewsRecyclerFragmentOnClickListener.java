package com.quamelix.simplerssreader.fragment;

import android.view.View;

/**
 * Routes clicks to the fragment's static handler, together with the fragment instance held here.
 */
public final class NewsRecyclerFragmentOnClickListener implements View.OnClickListener {
  private final NewsRecyclerFragment fragment;

  public NewsRecyclerFragmentOnClickListener(NewsRecyclerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    NewsRecyclerFragment.onViewCreatedClick(fragment, view);
  }
}
