/*
 * Wraps a DataManageTask as a Runnable whose run does nothing but call the task's callback.
 */
package com.quamelix.simplerssreader.provider.util;

public final class CallbackRunnable implements Runnable {

    private final DataManageTask task;

    public CallbackRunnable(DataManageTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.callback();
    }
}
