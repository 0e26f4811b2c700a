package com.quamelix.simplerssreader.fragment;

/**
 * Deferred task that calls refreshOnStart for the fragment held here.
 */
public final class NewsRecyclerFragmentUpdateOnStartRunnable implements Runnable {
  private final NewsRecyclerFragment fragment;

  public NewsRecyclerFragmentUpdateOnStartRunnable(NewsRecyclerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    NewsRecyclerFragment.refreshOnStart(fragment);
  }
}
