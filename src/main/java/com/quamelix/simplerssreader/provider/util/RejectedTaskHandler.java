/*
 * One shared handler for tasks a thread pool rejects, which hands the runnable and its executor to
 * DataStorageManager.startThread and does not throw itself.
 */
package com.quamelix.simplerssreader.provider.util;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class RejectedTaskHandler implements RejectedExecutionHandler {

    public static final RejectedTaskHandler INSTANCE = new RejectedTaskHandler();

    private RejectedTaskHandler() {}

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        DataStorageManager.startThread(runnable, executor);
    }
}
