package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * Forwards a click on RateDialog's Never button to the dialog's handler for that button.
 */
public final class RateDialogNeverClickListener implements DialogInterface.OnClickListener {
    private final RateDialog dialog;

    public RateDialogNeverClickListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        RateDialog.onNeverClick(this.dialog, dialogInterface, which);
    }
}
