/*
 * Pairs the activity with an item position fixed at construction; when run, it asks the static
 * showPosition helper to show that position.
 */
package com.quamelix.simplerssreader.activity;

// Posted by SingleNewsActivity#initAdapter
public final class SingleNewsActivityInitAdapterRunnable implements Runnable {
  private final SingleNewsActivity activity;

  private final int position;

  public SingleNewsActivityInitAdapterRunnable(SingleNewsActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public final void run() {
    SingleNewsActivity.showPosition(this.activity, this.position);
  }
}
