/*
 * Injects four dependencies into a SettingsActivity by calling its setters with values taken from
 * providers. create wraps the four providers in one injector. Each injectMembers call asks every
 * provider for a value and hands it to the matching static inject method, which calls the
 * activity's setter. The order is app utility, events sender, prefs utility, then OPML handler.
 * The static methods can also be called on their own to set a single dependency.
 */
package com.quamelix.simplerssreader.activity;

import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.OpmlHandler;
import com.quamelix.simplerssreader.util.PrefsUtility;
import com.quamelix.simplerssreader.util.analytics.AnalyticsEventsSender;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {

    /**
     * Each provider is asked for a value only when injectMembers runs, not when the injector is
     * built. Whether the activity gets a shared or a fresh object depends on how the provider
     * itself is scoped.
     */
    private final Provider<AppUtil> appUtilProvider;
    private final Provider<AnalyticsEventsSender> eventsSenderProvider;
    private final Provider<PrefsUtility> prefsUtilityProvider;
    private final Provider<OpmlHandler> opmlHandlerProvider;

    public SettingsActivity_MembersInjector(Provider<AppUtil> appUtilProvider,
                                            Provider<AnalyticsEventsSender> eventsSenderProvider,
                                            Provider<PrefsUtility> prefsUtilityProvider,
                                            Provider<OpmlHandler> opmlHandlerProvider) {
        this.appUtilProvider = appUtilProvider;
        this.eventsSenderProvider = eventsSenderProvider;
        this.prefsUtilityProvider = prefsUtilityProvider;
        this.opmlHandlerProvider = opmlHandlerProvider;
    }

    public static MembersInjector<SettingsActivity> create(Provider<AppUtil> appUtilProvider,
                                                           Provider<AnalyticsEventsSender> eventsSenderProvider,
                                                           Provider<PrefsUtility> prefsUtilityProvider,
                                                           Provider<OpmlHandler> opmlHandlerProvider) {
        return new SettingsActivity_MembersInjector(appUtilProvider, eventsSenderProvider, prefsUtilityProvider, opmlHandlerProvider);

    }

    @Override
    public void injectMembers(SettingsActivity instance) {
        // Every get() happens on each injection, so an activity that is recreated and injected
        // again receives whatever the providers return at that moment.
        injectSetAppUtil(instance, appUtilProvider.get());
        injectSetEventsSender(instance, eventsSenderProvider.get());
        injectSetPrefsUtility(instance, prefsUtilityProvider.get());
        injectSetOpmlHandler(instance, opmlHandlerProvider.get());
    }

    public static void injectSetAppUtil(SettingsActivity instance, AppUtil appUtil) {
        instance.setAppUtil(appUtil);
    }

    public static void injectSetEventsSender(SettingsActivity instance, AnalyticsEventsSender eventsSender) {
        instance.setEventsSender(eventsSender);
    }

    public static void injectSetPrefsUtility(SettingsActivity instance, PrefsUtility prefsUtility) {
        instance.setPrefsUtility(prefsUtility);
    }

    public static void injectSetOpmlHandler(SettingsActivity instance, OpmlHandler opmlHandler) {
        instance.setOpmlHandler(opmlHandler);
    }
}
