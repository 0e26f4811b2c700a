/*
 * Sends a click to ModernFileChooserDialog.onFileClick, handing the static handler the
 * ModernFileChooserDialog stored at construction, followed by the DialogInterface and which index
 * exactly as received.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

public final class ModernFileChooserDialogOnClickListener implements DialogInterface.OnClickListener {
    private final ModernFileChooserDialog dialog;

    public ModernFileChooserDialogOnClickListener(ModernFileChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ModernFileChooserDialog.onFileClick(this.dialog, dialogInterface, which);
    }
}
