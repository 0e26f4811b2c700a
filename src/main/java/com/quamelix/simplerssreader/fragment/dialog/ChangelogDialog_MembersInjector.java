/*
 * Injects a ChangelogDialog's preferences helper and context through the dialog's package-level
 * setters. Each injectMembers call asks each provider for a value, preferences first and context
 * second. The static helpers set one dependency from a value the caller supplies, and create only
 * wraps the two providers in a new injector.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.content.Context;

import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangelogDialog_MembersInjector implements MembersInjector<ChangelogDialog> {
  private final Provider<PrefsUtility> prefsUtilityProvider;

  private final Provider<Context> contextProvider;

  public ChangelogDialog_MembersInjector(
      Provider<PrefsUtility> prefsUtilityProvider, Provider<Context> contextProvider) {
    this.prefsUtilityProvider = prefsUtilityProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ChangelogDialog> create(
      Provider<PrefsUtility> prefsUtilityProvider, Provider<Context> contextProvider) {
    return new ChangelogDialog_MembersInjector(prefsUtilityProvider, contextProvider);
  }

  @Override
  public void injectMembers(ChangelogDialog instance) {
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
    injectSetContext(instance, contextProvider.get());
  }

  public static void injectSetPrefsUtility(
      ChangelogDialog instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }

  public static void injectSetContext(ChangelogDialog instance, Context context) {
    instance.setContext(context);
  }
}
