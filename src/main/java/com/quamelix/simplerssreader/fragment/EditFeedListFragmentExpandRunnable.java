/*
 * Runnable that, when run, calls EditFeedListFragment.expandGroupsOnce with the stored fragment
 * and boolean array; because the array is passed by reference, any write the handler makes to it
 * is seen by the fragment and by later runs.
 */
package com.quamelix.simplerssreader.fragment;

public final class EditFeedListFragmentExpandRunnable implements Runnable {
  private final EditFeedListFragment fragment;

  // Mutable holder shared with the fragment
  private final boolean[] expanded;

  public EditFeedListFragmentExpandRunnable(EditFeedListFragment fragment, boolean[] expanded) {
    this.fragment = fragment;
    this.expanded = expanded;
  }

  @Override
  public void run() {
    EditFeedListFragment.expandGroupsOnce(fragment, expanded);
  }
}
