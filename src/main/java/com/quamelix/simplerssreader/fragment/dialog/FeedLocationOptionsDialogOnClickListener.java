/*
 * Forwards a click to FeedLocationOptionsDialog.onDeleteConfirmed, putting the
 * FeedLocationOptionsDialog stored at construction before the DialogInterface and which index, so
 * the static handler knows which dialog instance was clicked.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

public final class FeedLocationOptionsDialogOnClickListener implements DialogInterface.OnClickListener {
    private final FeedLocationOptionsDialog dialog;

    public FeedLocationOptionsDialogOnClickListener(FeedLocationOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        FeedLocationOptionsDialog.onDeleteConfirmed(this.dialog, dialogInterface, which);
    }
}
