/*
 * Supplies an EntriesWidgetProvider with its PrefsUtility through Dagger's MembersInjector
 * contract: the injector holds a Provider, and each injectMembers call asks it for a value and
 * passes that value to the widget's package-private setter.
 */
package com.quamelix.simplerssreader.widget;

import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EntriesWidgetProvider_MembersInjector implements MembersInjector<EntriesWidgetProvider> {
  private final Provider<PrefsUtility> prefsUtilityProvider;

  public EntriesWidgetProvider_MembersInjector(Provider<PrefsUtility> prefsUtilityProvider) {
    this.prefsUtilityProvider = prefsUtilityProvider;
  }

  public static MembersInjector<EntriesWidgetProvider> create(Provider<PrefsUtility> prefsUtilityProvider) {
    return new EntriesWidgetProvider_MembersInjector(prefsUtilityProvider);
  }

  @Override
  public void injectMembers(EntriesWidgetProvider instance) {
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
  }

  /**
   * Static, so a component that already holds a PrefsUtility can inject it without building an
   * injector.
   */
  public static void injectSetPrefsUtility(EntriesWidgetProvider instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }
}
