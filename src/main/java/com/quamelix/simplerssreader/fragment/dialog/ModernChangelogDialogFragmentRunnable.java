package com.quamelix.simplerssreader.fragment.dialog;

/**
 * Runs the page-finished handler of ModernChangelogDialogFragment$1 for the captured owner.
 */
public final class ModernChangelogDialogFragmentRunnable implements Runnable {
    private final ModernChangelogDialogFragment$1 f$0;

    public ModernChangelogDialogFragmentRunnable(ModernChangelogDialogFragment$1 owner) {
        this.f$0 = owner;
    }

    @Override
    public final void run() {
        ModernChangelogDialogFragment$1._lambda$onPageFinished$0(this.f$0);
    }
}
