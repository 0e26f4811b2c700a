/*
 * Injects a PrefsUtility into a RateDialog for Dagger. create wraps the provider, and each
 * injectMembers call takes one instance from it and passes it to the package-private
 * setPrefsUtility. The static helper lets a caller set the dependency directly, without a
 * provider.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RateDialog_MembersInjector implements MembersInjector<RateDialog> {
  private final Provider<PrefsUtility> prefsUtilityProvider;

  public RateDialog_MembersInjector(Provider<PrefsUtility> prefsUtilityProvider) {
    this.prefsUtilityProvider = prefsUtilityProvider;
  }

  public static MembersInjector<RateDialog> create(Provider<PrefsUtility> prefsUtilityProvider) {
    return new RateDialog_MembersInjector(prefsUtilityProvider);
  }

  @Override
  public void injectMembers(RateDialog instance) {
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
  }

  public static void injectSetPrefsUtility(RateDialog instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }
}
