package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * Forwards the click to GroupAddEditDialog's static handler, passing the dialog captured at
 * construction.
 */
public final class GroupAddEditDialogOnClickListener implements DialogInterface.OnClickListener {
    private final GroupAddEditDialog f$0;

    public GroupAddEditDialogOnClickListener(GroupAddEditDialog groupAddEditDialog) {
        this.f$0 = groupAddEditDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        GroupAddEditDialog._lambda$onCreateDialog$0(this.f$0, dialogInterface, i);
    }
}
