package com.quamelix.simplerssreader.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Click listener that captures flag, parent and groupPosition, and passes them with the clicked
 * view to FeedsAdapter's static handler.
 */
public final class _$$Lambda$FeedsAdapter$9lG4JFRpizXuQvzIZNf5LqzNug4 implements android.view.View.OnClickListener {
    private final boolean flag;
    private final ViewGroup parent;
    private final int groupPosition;

    public _$$Lambda$FeedsAdapter$9lG4JFRpizXuQvzIZNf5LqzNug4(boolean flag, ViewGroup parent, int groupPosition) {
        this.flag = flag;
        this.parent = parent;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onClick(View view) {
        FeedsAdapter._lambda$getGroupView$0(this.flag, this.parent, this.groupPosition, view);
    }
}
