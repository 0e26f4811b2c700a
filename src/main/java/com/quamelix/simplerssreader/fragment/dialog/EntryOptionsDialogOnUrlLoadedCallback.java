/*
 * Implements the UrlLoadTask callback by passing the Context and loaded URL it receives, preceded
 * by the EntryOptionsDialog captured at construction, on to EntryOptionsDialog.openUrlInBrowser.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.content.Context;

public final class EntryOptionsDialogOnUrlLoadedCallback
        implements EntryOptionsDialog.UrlLoadTask.OnUrlLoadedCallback {
    private final EntryOptionsDialog dialog;

    public EntryOptionsDialogOnUrlLoadedCallback(EntryOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onUrlLoaded(Context context, String url) {
        EntryOptionsDialog.openUrlInBrowser(this.dialog, context, url);
    }
}
