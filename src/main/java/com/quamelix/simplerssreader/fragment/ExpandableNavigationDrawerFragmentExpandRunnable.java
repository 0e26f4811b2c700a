package com.quamelix.simplerssreader.fragment;

public final class ExpandableNavigationDrawerFragmentExpandRunnable implements Runnable {
  private final ExpandableNavigationDrawerFragment fragment;

  // Mutable holder shared with the fragment
  private final boolean[] expanded;

  public ExpandableNavigationDrawerFragmentExpandRunnable(ExpandableNavigationDrawerFragment fragment,
      boolean[] expanded) {
    this.fragment = fragment;
    this.expanded = expanded;
  }

  @Override
  public void run() {
    // The expanded array is passed on by reference, so the handler works on the same array as
    // the fragment.
    ExpandableNavigationDrawerFragment.expandFoldersOnce(fragment, expanded);
  }
}
