package com.quamelix.simplerssreader.fragment;

import android.view.View;

/**
 * Routes clicks on the mark-read button to the fragment's static handler, together with the
 * fragment instance held here.
 */
public final class NewsRecyclerFragmentMarkReadClickListener implements View.OnClickListener {
  private final NewsRecyclerFragment fragment;

  public NewsRecyclerFragmentMarkReadClickListener(NewsRecyclerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    NewsRecyclerFragment.onMarkReadClick(fragment, view);
  }
}
