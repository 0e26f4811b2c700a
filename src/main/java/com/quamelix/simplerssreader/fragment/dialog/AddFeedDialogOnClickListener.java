/*
 * Adapts AddFeedDialog's static addEnteredFeed handler to DialogInterface.OnClickListener by
 * holding the dialog from construction and passing it first, followed by both click arguments.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.content.DialogInterface;

public final class AddFeedDialogOnClickListener implements DialogInterface.OnClickListener {
    private final AddFeedDialog dialog;

    public AddFeedDialogOnClickListener(AddFeedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AddFeedDialog.addEnteredFeed(this.dialog, dialogInterface, which);
    }
}
