package com.quamelix.simplerssreader.fragment.dialog;

/**
 * Runs the page-finished handler of ModernChangelogDialogFragment$1 for the captured page client.
 */
public final class ModernChangelogDialogFragmentRunnable implements Runnable {
    private final ModernChangelogDialogFragment$1 webViewClient;

    public ModernChangelogDialogFragmentRunnable(ModernChangelogDialogFragment$1 webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Override
    public final void run() {
        ModernChangelogDialogFragment$1.saveStoredVersion(this.webViewClient);
    }
}
