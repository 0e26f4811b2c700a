package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * One of three RateDialog listeners; this one reaches handler 2, keeping each click target's
 * action separate.
 */
public final class RateDialogOnClickListener2 implements DialogInterface.OnClickListener {
    private final RateDialog f$0;

    public RateDialogOnClickListener2(RateDialog rateDialog) {
        this.f$0 = rateDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RateDialog._lambda$onCreateDialog$2(this.f$0, dialogInterface, i);
    }
}
