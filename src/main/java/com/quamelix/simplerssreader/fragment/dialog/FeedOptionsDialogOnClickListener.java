package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * Sends each click, with its index unchanged, to FeedOptionsDialog's static handler for the
 * captured dialog.
 */
public final class FeedOptionsDialogOnClickListener implements DialogInterface.OnClickListener {
    private final FeedOptionsDialog f$0;

    public FeedOptionsDialogOnClickListener(FeedOptionsDialog feedOptionsDialog) {
        this.f$0 = feedOptionsDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        FeedOptionsDialog._lambda$onClick$0(this.f$0, dialogInterface, i);
    }
}
