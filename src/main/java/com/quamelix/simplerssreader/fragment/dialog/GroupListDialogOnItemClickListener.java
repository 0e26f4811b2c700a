package com.quamelix.simplerssreader.fragment.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores an int, a String and a long at construction and passes them to GroupListDialog's handler
 * before the item-click arguments.
 */
public final class GroupListDialogOnItemClickListener implements AdapterView.OnItemClickListener {
    private final GroupListDialog f$0;
    private final int f$1;
    private final String f$2;
    private final long f$3;

    public GroupListDialogOnItemClickListener(GroupListDialog groupListDialog, int i, String str, long j) {
        this.f$0 = groupListDialog;
        this.f$1 = i;
        this.f$2 = str;
        this.f$3 = j;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        GroupListDialog._lambda$onCreateDialog$0(this.f$0, this.f$1, this.f$2, this.f$3, adapterView, view, i, j);
    }
}
