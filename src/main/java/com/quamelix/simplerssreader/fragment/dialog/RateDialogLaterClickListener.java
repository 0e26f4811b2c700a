package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * Forwards a click on RateDialog's Later button to the dialog's handler for that button.
 */
public final class RateDialogLaterClickListener implements DialogInterface.OnClickListener {
    private final RateDialog dialog;

    public RateDialogLaterClickListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        RateDialog.onLaterClick(this.dialog, dialogInterface, which);
    }
}
