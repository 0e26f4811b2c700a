/*
 * Injects FeedsAdapter's PrefsUtility by passing a value taken from a provider to the adapter's
 * package-private setter.
 */
package com.quamelix.simplerssreader.adapter;

import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class FeedsAdapter_MembersInjector implements MembersInjector<FeedsAdapter> {
  private final Provider<PrefsUtility> prefsUtilityProvider;

  public FeedsAdapter_MembersInjector(Provider<PrefsUtility> prefsUtilityProvider) {
    this.prefsUtilityProvider = prefsUtilityProvider;
  }

  public static MembersInjector<FeedsAdapter> create(
        Provider<PrefsUtility> prefsUtilityProvider) {
    return new FeedsAdapter_MembersInjector(prefsUtilityProvider);
  }

  @Override
  public void injectMembers(FeedsAdapter instance) {
    // The provider is queried once for each injected instance.
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
  }

  public static void injectSetPrefsUtility(FeedsAdapter instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }
}
