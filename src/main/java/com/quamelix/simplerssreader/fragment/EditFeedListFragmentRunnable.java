package com.quamelix.simplerssreader.fragment;

public final class EditFeedListFragmentRunnable implements Runnable {
  private final EditFeedListFragment fragment;

  // Mutable holder shared with the fragment
  private final boolean[] flag;

  /**
   * The array itself is stored, not a copy, so changes the handler makes reach every holder.
   */
  public EditFeedListFragmentRunnable(EditFeedListFragment fragment, boolean[] flag) {
    this.fragment = fragment;
    this.flag = flag;
  }

  @Override
  public void run() {
    EditFeedListFragment.onCreateViewRun(fragment, flag);
  }
}
