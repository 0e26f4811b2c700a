package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * Forwards the click and its index to the handler of the SDPermissionExplainDialog captured at
 * construction.
 */
public final class SDPermissionExplainDialogOnClickListener implements DialogInterface.OnClickListener {
    private final SDPermissionExplainDialog f$0;

    public SDPermissionExplainDialogOnClickListener(SDPermissionExplainDialog sDPermissionExplainDialog) {
        this.f$0 = sDPermissionExplainDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.f$0.dismissOnClick(dialogInterface, i);
    }
}
