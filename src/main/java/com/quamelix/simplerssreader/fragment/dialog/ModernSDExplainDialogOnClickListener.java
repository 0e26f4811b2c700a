package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * Forwards the click, with its index unchanged, to the captured ModernSDExplainDialog's handler.
 */
public final class ModernSDExplainDialogOnClickListener implements DialogInterface.OnClickListener {
    private final ModernSDExplainDialog f$0;

    public ModernSDExplainDialogOnClickListener(ModernSDExplainDialog modernSDExplainDialog) {
        this.f$0 = modernSDExplainDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.f$0.dismissOnClick(dialogInterface, i);
    }
}
