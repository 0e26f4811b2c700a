/*
 * Forwards a click to GroupOptionsDialog.onDeleteConfirmed, prefixing the GroupOptionsDialog
 * stored at construction so the static handler acts on that instance, then the click arguments.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

public final class GroupOptionsDialogOnClickListener implements DialogInterface.OnClickListener {
    private final GroupOptionsDialog dialog;

    public GroupOptionsDialogOnClickListener(GroupOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        GroupOptionsDialog.onDeleteConfirmed(this.dialog, dialogInterface, which);
    }
}
