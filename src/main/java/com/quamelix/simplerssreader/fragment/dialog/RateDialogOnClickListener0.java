package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * One of three RateDialog listeners; this one reaches handler 0, keeping each click target's
 * action separate.
 */
public final class RateDialogOnClickListener0 implements DialogInterface.OnClickListener {
    private final RateDialog dialog;

    public RateDialogOnClickListener0(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        RateDialog._lambda$onCreateDialog$0(this.dialog, dialogInterface, which);
    }
}
