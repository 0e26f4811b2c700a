/*
 * Relays a click to GroupAddEditDialog.onOkClick, giving the static handler the GroupAddEditDialog
 * captured at construction along with the DialogInterface and which index it receives.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

public final class GroupAddEditDialogOnClickListener implements DialogInterface.OnClickListener {
    private final GroupAddEditDialog dialog;

    public GroupAddEditDialogOnClickListener(GroupAddEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        GroupAddEditDialog.onOkClick(this.dialog, dialogInterface, which);
    }
}
