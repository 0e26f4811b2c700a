package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * Forwards the click, with its index unchanged, to the captured ModernSDExplainDialog's handler.
 */
public final class ModernSDExplainDialogOnClickListener implements DialogInterface.OnClickListener {
    private final ModernSDExplainDialog dialog;

    public ModernSDExplainDialogOnClickListener(ModernSDExplainDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.dismissOnClick(dialogInterface, which);
    }
}
