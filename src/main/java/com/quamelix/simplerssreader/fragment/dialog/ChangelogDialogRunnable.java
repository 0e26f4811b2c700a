package com.quamelix.simplerssreader.fragment.dialog;

/**
 * Runs ChangelogDialog$1's static handler against the owner captured at construction.
 */
public final class ChangelogDialogRunnable implements Runnable {
    private final ChangelogDialog$1 f$0;

    public ChangelogDialogRunnable(ChangelogDialog$1 owner) {
        this.f$0 = owner;
    }

    @Override
    public final void run() {
        ChangelogDialog$1._lambda$_yK4Upp1zKGH6EQMfuqFZtbGSgs(this.f$0);
    }
}
