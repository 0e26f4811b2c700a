/*
 * Gives each widget list an EntriesViewFactory built from the application context and that
 * widget's own service intent.
 */
package com.quamelix.simplerssreader.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Hands the widget's list its items.
 */
public class EntriesWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new EntriesViewFactory(getApplicationContext(), intent);
    }
}
