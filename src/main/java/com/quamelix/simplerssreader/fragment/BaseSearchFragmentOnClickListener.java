/*
 * Forwards a view click to the static BaseSearchFragment.onSearchClick, passing the fragment
 * stored at construction so the handler knows which instance to act on.
 */
package com.quamelix.simplerssreader.fragment;

import android.view.View;

public final class BaseSearchFragmentOnClickListener implements View.OnClickListener {
  private final BaseSearchFragment fragment;

  public BaseSearchFragmentOnClickListener(BaseSearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    BaseSearchFragment.onSearchClick(fragment, view);
  }
}
