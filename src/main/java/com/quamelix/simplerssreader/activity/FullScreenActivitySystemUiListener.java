/*
 * Bridges system UI visibility callbacks to the full-screen activity: each change passes the
 * stored activity and the new visibility flags to its static onSystemUiVisibilityChanged helper.
 */
package com.quamelix.simplerssreader.activity;

import android.view.View;

// Set on the window's decor view by FullScreenActivity#onCreate
public final class FullScreenActivitySystemUiListener implements View.OnSystemUiVisibilityChangeListener {
  private final FullScreenActivity activity;

  public FullScreenActivitySystemUiListener(FullScreenActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSystemUiVisibilityChange(int visibility) {
    FullScreenActivity.onSystemUiVisibilityChanged(this.activity, visibility);
  }
}
