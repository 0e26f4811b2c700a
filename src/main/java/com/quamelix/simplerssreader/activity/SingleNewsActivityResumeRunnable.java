package com.quamelix.simplerssreader.activity;

// Posted by SingleNewsActivity#onResume
public final class SingleNewsActivityResumeRunnable implements Runnable {
  /**
   * The text size is copied when this is created, so run uses that value even if the font size
   * setting changes before it runs.
   */
  private final SingleNewsActivity activity;

  private final int textSize;

  public SingleNewsActivityResumeRunnable(SingleNewsActivity activity, int textSize) {
    this.activity = activity;
    this.textSize = textSize;
  }

  @Override
  public final void run() {
    SingleNewsActivity.calculateScrollValue(this.activity, this.textSize);
  }
}
