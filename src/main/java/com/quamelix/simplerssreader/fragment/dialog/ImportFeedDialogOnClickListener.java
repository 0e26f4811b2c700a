package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

/**
 * Routes the click to ImportFeedDialog's second handler; ImportFeedDialogFileFilter uses the
 * first.
 */
public final class ImportFeedDialogOnClickListener implements DialogInterface.OnClickListener {
    private final ImportFeedDialog f$0;

    public ImportFeedDialogOnClickListener(ImportFeedDialog importFeedDialog) {
        this.f$0 = importFeedDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ImportFeedDialog._lambda$onCreateDialog$1(this.f$0, dialogInterface, i);
    }
}
