/*
 * Supplies the application-wide Android objects the other modules build on: the Context, its
 * Resources, the default SharedPreferences and a Google Analytics Tracker. Each is derived from
 * the Context held here, and all are @Singleton, so there is one of each per component.
 */
package com.quamelix.simplerssreader.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.quamelix.simplerssreader.R;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@SuppressWarnings("unused")
@Module
public class AppModule {

    private final Context context;

    /**
     * This constructor needs the Application, so Dagger cannot create the module by itself; an
     * instance must be handed over when the component is built.
     */
    public AppModule(@NonNull Application application) {
        // Keeping the Application rather than an activity means singletons built from this Context
        // do not tie themselves to a shorter-lived screen.
        this.context = application;
    }

    @Singleton
    @Provides
    Context provideContext() {
        return context;
    }

    @Singleton
    @Provides
    Resources provideResources(@NonNull Context context) {
        return context.getResources();
    }

    @Singleton
    @Provides
    SharedPreferences provideSharedPreferences(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Singleton
    @Provides
    Tracker provideTracker(@NonNull Context context, @NonNull Resources res) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        // Opt-out is the negation of the analytics_enabled resource: when that resource is false,
        // opt-out becomes true and the tracker sends no hits.
        analytics.setAppOptOut(!res.getBoolean(R.bool.analytics_enabled));
        return analytics.newTracker(R.xml.app_tracker);
    }
}
