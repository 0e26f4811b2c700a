/*
 * Base class for the storage tasks. run does the work in executeInBackground on the executing
 * thread, then posts callback to the handler.
 */
package com.quamelix.simplerssreader.dao;

import android.content.Context;
import android.os.Handler;

import com.quamelix.simplerssreader.MainApplication;

abstract class DataManageTask implements Runnable {

    protected Context context;
    protected Handler handler;

    public DataManageTask() {
        context = MainApplication.getAppContext();
        // new Handler() binds to the constructing thread's Looper, so a task must be created on a
        // thread that has one. callback runs there.
        handler = new Handler();
    }

    protected void callback() {
    }

    protected abstract void executeInBackground();

    @Override
    public final void run() {
        executeInBackground();
        handler.post(this::callback);
    }

}
