package com.quamelix.simplerssreader.fragment.dialog;

/**
 * Binds a UrlLoadTask to one string so the task's handler can run as a Runnable.
 */
public final class UrlLoadTaskRunnable implements Runnable {
    private final EntryOptionsDialog.UrlLoadTask f$0;
    private final String f$1;

    public UrlLoadTaskRunnable(EntryOptionsDialog.UrlLoadTask urlLoadTask, String str) {
        this.f$0 = urlLoadTask;
        this.f$1 = str;
    }

    @Override
    public final void run() {
        EntryOptionsDialog.UrlLoadTask._lambda$run$0(this.f$0, this.f$1);
    }
}
