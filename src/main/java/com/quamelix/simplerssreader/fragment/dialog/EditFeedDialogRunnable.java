/*
 * Packages an EditFeedDialog and a Context as a Runnable, so EditFeedDialog.saveFeed can be handed
 * to anything accepting a Runnable and still get both values.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.content.Context;

public final class EditFeedDialogRunnable implements Runnable {
    private final EditFeedDialog dialog;
    private final Context context;

    public EditFeedDialogRunnable(EditFeedDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void run() {
        EditFeedDialog.saveFeed(this.dialog, this.context);
    }
}
