package com.quamelix.simplerssreader.activity;

import android.webkit.WebView;

// Runnable obtained from: SingleNewsActivity#dispatchKeyEvent
public final class SingleNewsActivityDispatchKeyRunnable1 implements Runnable {
  /**
   * The activity, WebView and offset are fixed when this is created. run passes those same values,
   * so later changes to the offset are not seen.
   */
  private final SingleNewsActivity activity;

  private final WebView webView;

  private final int offset;

  public SingleNewsActivityDispatchKeyRunnable1(SingleNewsActivity activity, WebView webView, int offset) {
    this.activity = activity;
    this.webView = webView;
    this.offset = offset;
  }

  @Override
  public final void run() {
    SingleNewsActivity._lambda$dispatchKeyEvent$1(this.activity, this.webView, this.offset);
  }
}
