package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * Forwards a click to FeedLocationOptionsDialog's static handler; the int argument is the index of
 * the chosen button or item.
 */
public final class FeedLocationOptionsDialogOnClickListener implements DialogInterface.OnClickListener {
    private final FeedLocationOptionsDialog f$0;

    public FeedLocationOptionsDialogOnClickListener(FeedLocationOptionsDialog feedLocationOptionsDialog) {
        this.f$0 = feedLocationOptionsDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        FeedLocationOptionsDialog._lambda$onClick$0(this.f$0, dialogInterface, i);
    }
}
