/*
 * Forwards a click on the snackbar's cancel action to the static
 * NewsRecyclerFragment.onSnackbarCancelClick, passing the SnackbarWrapper held since construction.
 */
package com.quamelix.simplerssreader.fragment;

import android.view.View;

import com.quamelix.simplerssreader.view.SnackbarWrapper;

public final class NewsRecyclerFragmentSnackbarCancelListener implements View.OnClickListener {
  private final SnackbarWrapper snackbarWrapper;

  public NewsRecyclerFragmentSnackbarCancelListener(SnackbarWrapper snackbarWrapper) {
    this.snackbarWrapper = snackbarWrapper;
  }

  @Override
  public void onClick(View view) {
    // Only the wrapper and the clicked view reach the handler; no fragment reference is kept here.
    NewsRecyclerFragment.onSnackbarCancelClick(snackbarWrapper, view);
  }
}
