package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * One of three RateDialog listeners; this one reaches handler 0, keeping each click target's
 * action separate.
 */
public final class RateDialogOnClickListener0 implements DialogInterface.OnClickListener {
    private final RateDialog f$0;

    public RateDialogOnClickListener0(RateDialog rateDialog) {
        this.f$0 = rateDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RateDialog._lambda$onCreateDialog$0(this.f$0, dialogInterface, i);
    }
}
