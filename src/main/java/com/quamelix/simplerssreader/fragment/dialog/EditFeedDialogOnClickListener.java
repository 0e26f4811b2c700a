/*
 * Routes a dialog click to EditFeedDialog.onOkClick, supplying the EditFeedDialog held since
 * construction as the first argument, then the DialogInterface and which index as received.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

public final class EditFeedDialogOnClickListener implements DialogInterface.OnClickListener {
    private final EditFeedDialog dialog;

    public EditFeedDialogOnClickListener(EditFeedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        EditFeedDialog.onOkClick(this.dialog, dialogInterface, which);
    }
}
