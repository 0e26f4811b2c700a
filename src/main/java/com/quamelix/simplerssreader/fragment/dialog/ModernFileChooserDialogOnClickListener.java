package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * Forwards the click to ModernFileChooserDialog's second handler;
 * ModernFileChooserDialogFileFilter uses the first one.
 */
public final class ModernFileChooserDialogOnClickListener implements DialogInterface.OnClickListener {
    private final ModernFileChooserDialog f$0;

    public ModernFileChooserDialogOnClickListener(ModernFileChooserDialog modernFileChooserDialog) {
        this.f$0 = modernFileChooserDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ModernFileChooserDialog._lambda$onCreateDialog$1(this.f$0, dialogInterface, i);
    }
}
