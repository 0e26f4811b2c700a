package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * Routes a dialog click to EditFeedDialog's onCreateDialog handler; EditFeedDialogRunnable calls a
 * different handler.
 */
public final class EditFeedDialogOnClickListener implements DialogInterface.OnClickListener {
    private final EditFeedDialog f$0;

    public EditFeedDialogOnClickListener(EditFeedDialog editFeedDialog) {
        this.f$0 = editFeedDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditFeedDialog._lambda$onCreateDialog$1(this.f$0, dialogInterface, i);
    }
}
