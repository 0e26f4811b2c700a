/*
 * Keeps a reference to the feed list activity and, once run, forwards it to the static
 * closeDrawerAndLeave helper.
 */
package com.quamelix.simplerssreader.activity;

// Posted by FeedListActivity#manuallyDispatchBackButton while the drawer is open
public final class FeedListActivityManualBackLeaveRunnable implements Runnable {
  private final FeedListActivity activity;

  public FeedListActivityManualBackLeaveRunnable(FeedListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    FeedListActivity.closeDrawerAndLeave(this.activity);
  }
}
