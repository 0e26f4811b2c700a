/*
 * Dagger members injector for SortPopupWindow: injectMembers gets a PrefsUtility from the provider
 * on each call and passes it to the popup's package-private setter, which the constructor depends
 * on before it reads any preference.
 */
package com.quamelix.simplerssreader.view;

import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SortPopupWindow_MembersInjector implements MembersInjector<SortPopupWindow> {
  private final Provider<PrefsUtility> prefsUtilityProvider;

  public SortPopupWindow_MembersInjector(Provider<PrefsUtility> prefsUtilityProvider) {
    this.prefsUtilityProvider = prefsUtilityProvider;
  }

  public static MembersInjector<SortPopupWindow> create(
      Provider<PrefsUtility> prefsUtilityProvider) {
    return new SortPopupWindow_MembersInjector(prefsUtilityProvider);
  }

  @Override
  public void injectMembers(SortPopupWindow instance) {
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
  }

  /**
   * Lets a caller inject a given PrefsUtility directly, bypassing the provider.
   */
  public static void injectSetPrefsUtility(SortPopupWindow instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }
}
