package com.quamelix.simplerssreader.fragment.dialog;

/**
 * Binds a UrlLoadTask to the loaded URL so the task's handler can run as a Runnable.
 */
public final class UrlLoadTaskRunnable implements Runnable {
    private final EntryOptionsDialog.UrlLoadTask task;
    private final String url;

    public UrlLoadTaskRunnable(EntryOptionsDialog.UrlLoadTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void run() {
        EntryOptionsDialog.UrlLoadTask.deliverUrl(this.task, this.url);
    }
}
