package com.quamelix.simplerssreader.fragment;

/**
 * Deferred task that calls onViewCreatedRun for the fragment held here.
 */
public final class NewsRecyclerFragmentRunnable implements Runnable {
  private final NewsRecyclerFragment fragment;

  public NewsRecyclerFragmentRunnable(NewsRecyclerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    NewsRecyclerFragment.onViewCreatedRun(fragment);
  }
}
