/*
 * Connects a dialog button to FeedOptionsDialog.onDeleteConfirmed, passing the FeedOptionsDialog
 * captured at construction first and then the DialogInterface and which index it was given.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

public final class FeedOptionsDialogOnClickListener implements DialogInterface.OnClickListener {
    private final FeedOptionsDialog dialog;

    public FeedOptionsDialogOnClickListener(FeedOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        FeedOptionsDialog.onDeleteConfirmed(this.dialog, dialogInterface, which);
    }
}
