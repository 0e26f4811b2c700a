/*
 * Supplies EntriesViewFactory's PrefsUtility by passing a value taken from the provider to the
 * factory's package-private setter. Each injectMembers call makes one provider lookup.
 */
package com.quamelix.simplerssreader.widget;

import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EntriesViewFactory_MembersInjector implements MembersInjector<EntriesViewFactory> {
  /**
   * The source of the PrefsUtility handed to each factory.
   */
  private final Provider<PrefsUtility> prefsUtilityProvider;

  public EntriesViewFactory_MembersInjector(Provider<PrefsUtility> prefsUtilityProvider) {
    this.prefsUtilityProvider = prefsUtilityProvider;
  }

  public static MembersInjector<EntriesViewFactory> create(Provider<PrefsUtility> prefsUtilityProvider) {
    return new EntriesViewFactory_MembersInjector(prefsUtilityProvider);
  }

  @Override
  public void injectMembers(EntriesViewFactory instance) {
    // Asks the provider on every injection.
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
  }

  /**
   * Lets a caller that already has a PrefsUtility set it without a provider.
   */
  public static void injectSetPrefsUtility(EntriesViewFactory instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }
}
