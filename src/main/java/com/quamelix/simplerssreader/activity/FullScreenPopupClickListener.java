package com.quamelix.simplerssreader.activity;

import android.view.View;

// Click listener that the FullScreenActivity.FullScreenPopup constructor sets on the action strip
public final class FullScreenPopupClickListener implements View.OnClickListener {
  /**
   * Holds the popup so each click is passed, with its View, to the popup's static handler.
   */
  private final FullScreenActivity.FullScreenPopup popup;

  public FullScreenPopupClickListener(FullScreenActivity.FullScreenPopup popup) {
    this.popup = popup;
  }

  @Override
  public final void onClick(View v) {
    FullScreenActivity.FullScreenPopup.onActionsClick(this.popup, v);
  }
}
