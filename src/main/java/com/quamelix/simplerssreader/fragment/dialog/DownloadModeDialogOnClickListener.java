/*
 * Turns a click into a call to DownloadModeDialog.onModeClick, passing the DownloadModeDialog
 * captured at construction ahead of the clicked DialogInterface and its which index, both
 * unchanged.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

public final class DownloadModeDialogOnClickListener implements DialogInterface.OnClickListener {
    private final DownloadModeDialog dialog;

    public DownloadModeDialogOnClickListener(DownloadModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        DownloadModeDialog.onModeClick(this.dialog, dialogInterface, which);
    }
}
