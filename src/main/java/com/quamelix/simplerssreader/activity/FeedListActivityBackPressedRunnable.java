package com.quamelix.simplerssreader.activity;

// Posted by FeedListActivity#onBackPressed while the drawer is open
public final class FeedListActivityBackPressedRunnable implements Runnable {
  /**
   * Keeps the activity until run, when the static FeedListActivity step is called with it.
   */
  private final FeedListActivity activity;

  public FeedListActivityBackPressedRunnable(FeedListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    FeedListActivity.closeDrawer(this.activity);
  }
}
