/*
 * Contract for a task whose execute() is marked to run on a worker thread.
 */
package com.quamelix.simplerssreader.model;

import android.support.annotation.WorkerThread;

public interface LongRunningAction {

    @WorkerThread
    void execute();
}
