package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * Forwards a click on RateDialog's Rate button to the dialog's handler for that button.
 */
public final class RateDialogRateClickListener implements DialogInterface.OnClickListener {
    private final RateDialog dialog;

    public RateDialogRateClickListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        RateDialog.onRateClick(this.dialog, dialogInterface, which);
    }
}
