package com.quamelix.simplerssreader.activity;

import android.webkit.WebView;

// Posted by SingleNewsActivity#dispatchKeyEvent on a volume-down press
public final class SingleNewsActivityScrollDownRunnable implements Runnable {
  /**
   * The activity, WebView and current item are fixed when this is created. run passes those same
   * values, so later page changes are not seen.
   */
  private final SingleNewsActivity activity;

  private final WebView webView;

  private final int currentItem;

  public SingleNewsActivityScrollDownRunnable(SingleNewsActivity activity, WebView webView, int currentItem) {
    this.activity = activity;
    this.webView = webView;
    this.currentItem = currentItem;
  }

  @Override
  public final void run() {
    SingleNewsActivity.scrollDown(this.activity, this.webView, this.currentItem);
  }
}
