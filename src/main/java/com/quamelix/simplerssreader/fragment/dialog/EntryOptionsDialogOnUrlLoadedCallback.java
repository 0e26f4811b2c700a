package com.quamelix.simplerssreader.fragment.dialog;

import android.content.Context;

/**
 * Hands the context and loaded URL string, together with the captured dialog, to its
 * open-in-browser handler.
 */
public final class EntryOptionsDialogOnUrlLoadedCallback
        implements EntryOptionsDialog.UrlLoadTask.OnUrlLoadedCallback {
    private final EntryOptionsDialog f$0;

    public EntryOptionsDialogOnUrlLoadedCallback(EntryOptionsDialog entryOptionsDialog) {
        this.f$0 = entryOptionsDialog;
    }

    @Override
    public final void onUrlLoaded(Context context, String str) {
        EntryOptionsDialog._lambda$openInBrowser$0(this.f$0, context, str);
    }
}
