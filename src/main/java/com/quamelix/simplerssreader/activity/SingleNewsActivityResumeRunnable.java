package com.quamelix.simplerssreader.activity;

// Runnable obtained from: SingleNewsActivity#onResume
public final class SingleNewsActivityResumeRunnable implements Runnable {
  /**
   * The position is copied when this is created, so run uses that value even if the position
   * changes before it runs.
   */
  private final SingleNewsActivity activity;

  private final int position;

  public SingleNewsActivityResumeRunnable(SingleNewsActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public final void run() {
    SingleNewsActivity._lambda$onResume$0(this.activity, this.position);
  }
}
