package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * Forwards a dialog click to AddFeedDialog's static handler, passing along the dialog captured at
 * construction.
 */
public final class AddFeedDialogOnClickListener implements DialogInterface.OnClickListener {
    private final AddFeedDialog f$0;

    public AddFeedDialogOnClickListener(AddFeedDialog addFeedDialog) {
        this.f$0 = addFeedDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AddFeedDialog._lambda$onCreateDialog$0(this.f$0, dialogInterface, i);
    }
}
