package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * One of three RateDialog listeners; this one reaches handler 1, so each click target gets its own
 * action.
 */
public final class RateDialogOnClickListener1 implements DialogInterface.OnClickListener {
    private final RateDialog f$0;

    public RateDialogOnClickListener1(RateDialog rateDialog) {
        this.f$0 = rateDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RateDialog._lambda$onCreateDialog$1(this.f$0, dialogInterface, i);
    }
}
