package com.quamelix.simplerssreader.fragment;

public final class ExpandableNavigationDrawerFragmentRunnable implements Runnable {
  private final ExpandableNavigationDrawerFragment fragment;

  // Mutable holder shared with the fragment
  private final boolean[] flag;

  public ExpandableNavigationDrawerFragmentRunnable(ExpandableNavigationDrawerFragment fragment,
      boolean[] flag) {
    this.fragment = fragment;
    this.flag = flag;
  }

  @Override
  public void run() {
    // The flag array is passed on by reference, so the handler works on the same array as the
    // fragment.
    ExpandableNavigationDrawerFragment.onViewCreatedRun(fragment, flag);
  }
}
