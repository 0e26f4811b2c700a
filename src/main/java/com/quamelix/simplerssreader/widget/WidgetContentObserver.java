/*
 * Batches bursts of content changes into one delayed call to the abstract onChange() on the given
 * handler.
 */
package com.quamelix.simplerssreader.widget;

import android.database.ContentObserver;
import android.os.Handler;

abstract class WidgetContentObserver extends ContentObserver {
    private final Handler handler;
    private Runnable onChangeTask;
    private final long delayMillis;

    WidgetContentObserver(Handler handler, long delayMillis) {
        super(handler);
        this.handler = handler;
        this.delayMillis = delayMillis;
    }

    public abstract void onChange();

    @Override
    public void onChange(boolean selfChange) {
        // While a task is pending, further changes are absorbed; clearing the field after
        // onChange() lets the next change schedule again.
        if (onChangeTask == null) {
            onChangeTask = () -> {
                onChange();
                onChangeTask = null;
            };

            handler.postDelayed(onChangeTask, delayMillis);
        }

        super.onChange(selfChange);
    }
}
