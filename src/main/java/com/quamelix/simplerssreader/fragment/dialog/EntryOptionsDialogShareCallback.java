/*
 * Hands the Context and loaded URL from a UrlLoadTask straight to EntryOptionsDialog.shareUrl;
 * having no fields, the one shared INSTANCE serves every caller.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.content.Context;

public final class EntryOptionsDialogShareCallback implements EntryOptionsDialog.UrlLoadTask.OnUrlLoadedCallback {
    public static final EntryOptionsDialogShareCallback INSTANCE = new EntryOptionsDialogShareCallback();

    private EntryOptionsDialogShareCallback() {
    }

    @Override
    public final void onUrlLoaded(Context context, String url) {
        EntryOptionsDialog.shareUrl(context, url);
    }
}
