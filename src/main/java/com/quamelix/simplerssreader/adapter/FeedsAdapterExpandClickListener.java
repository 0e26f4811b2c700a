package com.quamelix.simplerssreader.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Click listener on a folder's expand area that captures isExpanded, parent and groupPosition, and
 * passes them with the clicked view to FeedsAdapter's static handler.
 */
public final class FeedsAdapterExpandClickListener implements View.OnClickListener {
    private final boolean isExpanded;
    private final ViewGroup parent;
    private final int groupPosition;

    public FeedsAdapterExpandClickListener(boolean isExpanded, ViewGroup parent, int groupPosition) {
        this.isExpanded = isExpanded;
        this.parent = parent;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onClick(View view) {
        FeedsAdapter.toggleGroup(this.isExpanded, this.parent, this.groupPosition, view);
    }
}
