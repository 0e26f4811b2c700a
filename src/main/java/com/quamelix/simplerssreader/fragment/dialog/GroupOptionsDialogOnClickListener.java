package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * Forwards a click, with its index unchanged, to GroupOptionsDialog's static handler for the
 * captured dialog.
 */
public final class GroupOptionsDialogOnClickListener implements DialogInterface.OnClickListener {
    private final GroupOptionsDialog f$0;

    public GroupOptionsDialogOnClickListener(GroupOptionsDialog groupOptionsDialog) {
        this.f$0 = groupOptionsDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        GroupOptionsDialog._lambda$onClick$0(this.f$0, dialogInterface, i);
    }
}
