package com.quamelix.simplerssreader.fragment.dialog;

import android.content.Context;

/**
 * Captures the dialog and a Context so EditFeedDialog's handler runs whenever this Runnable
 * executes.
 */
public final class EditFeedDialogRunnable implements Runnable {
    private final EditFeedDialog f$0;
    private final Context f$1;

    public EditFeedDialogRunnable(EditFeedDialog editFeedDialog, Context context) {
        this.f$0 = editFeedDialog;
        this.f$1 = context;
    }

    @Override
    public final void run() {
        EditFeedDialog._lambda$null$0(this.f$0, this.f$1);
    }
}
