/*
 * Routes an adapter item click to the static BaseSearchFragment.onResultClick, passing the stored
 * fragment along with the parent, row view, position and id unchanged.
 */
package com.quamelix.simplerssreader.fragment;

import android.view.View;
import android.widget.AdapterView;

public final class BaseSearchFragmentOnItemClickListener implements AdapterView.OnItemClickListener {
  private final BaseSearchFragment fragment;

  public BaseSearchFragmentOnItemClickListener(BaseSearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    BaseSearchFragment.onResultClick(fragment, parent, view, position, id);
  }
}
