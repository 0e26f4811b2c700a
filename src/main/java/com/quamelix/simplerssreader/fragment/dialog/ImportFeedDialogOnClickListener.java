/*
 * Feeds a click into ImportFeedDialog.onFileClick, with the ImportFeedDialog captured at
 * construction first and the DialogInterface and which index passed through unchanged.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

public final class ImportFeedDialogOnClickListener implements DialogInterface.OnClickListener {
    private final ImportFeedDialog dialog;

    public ImportFeedDialogOnClickListener(ImportFeedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ImportFeedDialog.onFileClick(this.dialog, dialogInterface, which);
    }
}
