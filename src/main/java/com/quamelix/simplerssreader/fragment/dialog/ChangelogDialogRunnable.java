package com.quamelix.simplerssreader.fragment.dialog;

/**
 * Runs ChangelogDialog$1's static handler against the page client captured at construction.
 */
public final class ChangelogDialogRunnable implements Runnable {
    private final ChangelogDialog$1 webViewClient;

    public ChangelogDialogRunnable(ChangelogDialog$1 webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Override
    public final void run() {
        ChangelogDialog$1.saveStoredVersion(this.webViewClient);
    }
}
