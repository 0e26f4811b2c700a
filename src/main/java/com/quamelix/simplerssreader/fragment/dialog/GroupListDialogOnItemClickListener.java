package com.quamelix.simplerssreader.fragment.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the mode, feed URL and feed id at construction and passes them to GroupListDialog's
 * handler before the item-click arguments.
 */
public final class GroupListDialogOnItemClickListener implements AdapterView.OnItemClickListener {
    private final GroupListDialog dialog;
    private final int mode;
    private final String feedUrl;
    private final long feedId;

    public GroupListDialogOnItemClickListener(GroupListDialog dialog, int mode, String feedUrl, long feedId) {
        this.dialog = dialog;
        this.mode = mode;
        this.feedUrl = feedUrl;
        this.feedId = feedId;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        GroupListDialog.onGroupClick(this.dialog, this.mode, this.feedUrl, this.feedId, parent, view, position, id);
    }
}
