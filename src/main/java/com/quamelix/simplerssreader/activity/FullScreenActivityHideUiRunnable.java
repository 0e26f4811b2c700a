/*
 * Defers hiding the system bars by wrapping the activity and calling the static hideSystemBars
 * helper on it when run.
 */
package com.quamelix.simplerssreader.activity;

// Posted by FullScreenActivity#hideSystemUI
public final class FullScreenActivityHideUiRunnable implements Runnable {
  private final FullScreenActivity activity;

  public FullScreenActivityHideUiRunnable(FullScreenActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    FullScreenActivity.hideSystemBars(this.activity);
  }
}
