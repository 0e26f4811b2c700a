/*
 * Touch listener that hands each touch event on the article view, with the stored GestureDetector,
 * to the static NewsItemFragment.onArticleTouch.
 */
package com.quamelix.simplerssreader.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class NewsItemFragmentOnTouchListener implements View.OnTouchListener {
  private final GestureDetector gestureDetector;

  public NewsItemFragmentOnTouchListener(GestureDetector gestureDetector) {
    this.gestureDetector = gestureDetector;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // The result from onArticleTouch is returned to the framework; true means the event was
    // consumed.
    return NewsItemFragment.onArticleTouch(gestureDetector, view, event);
  }
}
