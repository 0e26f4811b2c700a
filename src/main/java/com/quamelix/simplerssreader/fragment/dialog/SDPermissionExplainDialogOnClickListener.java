package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * Forwards the click and its index to the handler of the SDPermissionExplainDialog captured at
 * construction.
 */
public final class SDPermissionExplainDialogOnClickListener implements DialogInterface.OnClickListener {
    private final SDPermissionExplainDialog dialog;

    public SDPermissionExplainDialogOnClickListener(SDPermissionExplainDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.dismissOnClick(dialogInterface, which);
    }
}
