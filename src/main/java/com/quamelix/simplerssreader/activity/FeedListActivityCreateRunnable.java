/*
 * Holds the feed list activity and, when run, asks its static openDrawerOnFirstRun helper to act
 * on that instance.
 */
package com.quamelix.simplerssreader.activity;

// Posted by FeedListActivity#onCreate on the first run
public final class FeedListActivityCreateRunnable implements Runnable {
  private final FeedListActivity activity;

  public FeedListActivityCreateRunnable(FeedListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    FeedListActivity.openDrawerOnFirstRun(this.activity);
  }
}
