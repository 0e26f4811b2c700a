package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * One of three RateDialog listeners; this one reaches handler 2, keeping each click target's
 * action separate.
 */
public final class RateDialogOnClickListener2 implements DialogInterface.OnClickListener {
    private final RateDialog dialog;

    public RateDialogOnClickListener2(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        RateDialog._lambda$onCreateDialog$2(this.dialog, dialogInterface, which);
    }
}
