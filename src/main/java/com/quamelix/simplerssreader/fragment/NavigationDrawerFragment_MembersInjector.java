/*
 * Performs setter injection for NavigationDrawerFragment. Each injectMembers call asks the
 * provider captured at construction for a PrefsUtility and passes it on.
 */
package com.quamelix.simplerssreader.fragment;

import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationDrawerFragment_MembersInjector
        implements MembersInjector<NavigationDrawerFragment> {
    private final Provider<PrefsUtility> prefsUtilityProvider;

    public NavigationDrawerFragment_MembersInjector(Provider<PrefsUtility> prefsUtilityProvider) {
        this.prefsUtilityProvider = prefsUtilityProvider;
    }

    public static MembersInjector<NavigationDrawerFragment> create(
            Provider<PrefsUtility> prefsUtilityProvider) { return new NavigationDrawerFragment_MembersInjector(prefsUtilityProvider); }

    @Override
    public void injectMembers(NavigationDrawerFragment instance) {
        // The PrefsUtility setter belongs to BaseNavigationDrawerFragment, so injection goes
        // through that class's static injector helper.
        BaseNavigationDrawerFragment_MembersInjector.injectSetPrefsUtility(instance, prefsUtilityProvider.get());
    }
}
