/*
 * Base for the data tasks. run calls executeInBackground on whatever thread runs the Runnable,
 * then posts callback to the main looper. The constructor asks the app component to inject the
 * context, cache manager and preference helper, so these are set before any subclass code runs.
 */
package com.quamelix.simplerssreader.provider.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.util.CacheManager;
import com.quamelix.simplerssreader.util.PrefsUtility;

import javax.inject.Inject;

public abstract class DataManageTask implements Runnable {
    /**
     * Bound to the main looper whatever thread builds the task, so callback always runs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected Context context;
    protected CacheManager cacheManager;
    protected PrefsUtility prefsUtility;

    DataManageTask() {
        App.getAppComponent().inject(this);
    }

    @WorkerThread
    protected abstract void executeInBackground();

    @UiThread
    protected void callback() {
    }

    @Override
    public final void run() {
        executeInBackground();
        // Reached only if executeInBackground returns normally; an exception there skips the
        // callback.
        handler.post(this::callback);
    }

    @Inject
    void setCacheManager(@NonNull CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Inject
    void setContext(@NonNull Context context) {
        this.context = context;
    }

    @Inject
    void setPrefsUtility(@NonNull PrefsUtility prefsUtility) {
        this.prefsUtility = prefsUtility;
    }
}
