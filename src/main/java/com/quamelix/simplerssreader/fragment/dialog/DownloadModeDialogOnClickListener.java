package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * Passes the dialog interface and the clicked button or item index to DownloadModeDialog's static
 * handler unchanged.
 */
public final class DownloadModeDialogOnClickListener implements DialogInterface.OnClickListener {
    private final DownloadModeDialog f$0;

    public DownloadModeDialogOnClickListener(DownloadModeDialog downloadModeDialog) {
        this.f$0 = downloadModeDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DownloadModeDialog._lambda$onCreateDialog$0(this.f$0, dialogInterface, i);
    }
}
