/*
 * Fills the PrefsUtility of a BaseNavigationDrawerFragment, or of any subclass, by calling its
 * @Inject setter with a value taken from the provider.
 */
package com.quamelix.simplerssreader.fragment;

import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseNavigationDrawerFragment_MembersInjector
        implements MembersInjector<BaseNavigationDrawerFragment> {
    private final Provider<PrefsUtility> prefsUtilityProvider;

    public BaseNavigationDrawerFragment_MembersInjector(Provider<PrefsUtility> prefsUtilityProvider) {
        this.prefsUtilityProvider = prefsUtilityProvider;
    }

    public static MembersInjector<BaseNavigationDrawerFragment> create(
            Provider<PrefsUtility> prefsUtilityProvider) {
        return new BaseNavigationDrawerFragment_MembersInjector(prefsUtilityProvider);
    }

    @Override
    public void injectMembers(BaseNavigationDrawerFragment instance) {
        // The provider is read once for each injectMembers call. Injection must come before the
        // fragment's view is built, because NavigationDrawerFragment.setAdapter reads prefsUtility
        // at that point.
        injectSetPrefsUtility(instance, prefsUtilityProvider.get());
    }

    /**
     * Static, so a component can inject a value it already holds without going through a provider.
     */
    public static void injectSetPrefsUtility(BaseNavigationDrawerFragment instance, PrefsUtility prefsUtility) {
        instance.setPrefsUtility(prefsUtility);
    }
}
