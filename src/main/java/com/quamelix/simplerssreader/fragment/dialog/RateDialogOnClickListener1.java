package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * One of three RateDialog listeners; this one reaches handler 1, so each click target gets its own
 * action.
 */
public final class RateDialogOnClickListener1 implements DialogInterface.OnClickListener {
    private final RateDialog dialog;

    public RateDialogOnClickListener1(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        RateDialog._lambda$onCreateDialog$1(this.dialog, dialogInterface, which);
    }
}
