/*
 * Dagger members injector for NewsCursorAdapter, with the same shape as the one for
 * NewsAdvancedCursorAdapter. It holds providers for PrefsUtility and DataStorageManager, and
 * injectMembers passes each provider's current value to the adapter's setters, preferences first
 * and then storage. create builds the injector from the two providers; the static helpers set one
 * member at a time.
 */
package com.quamelix.simplerssreader.adapter;

import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsCursorAdapter_MembersInjector implements MembersInjector<NewsCursorAdapter> {
  private final Provider<PrefsUtility> prefsUtilityProvider;

  private final Provider<DataStorageManager> dataStorageManagerProvider;

  public NewsCursorAdapter_MembersInjector(Provider<PrefsUtility> prefsUtilityProvider,
      Provider<DataStorageManager> dataStorageManagerProvider) {
    this.prefsUtilityProvider = prefsUtilityProvider;
    this.dataStorageManagerProvider = dataStorageManagerProvider;
  }

  public static MembersInjector<NewsCursorAdapter> create(Provider<PrefsUtility> prefsUtilityProvider,
      Provider<DataStorageManager> dataStorageManagerProvider) {
    return new NewsCursorAdapter_MembersInjector(prefsUtilityProvider, dataStorageManagerProvider);
  }

  @Override
  public void injectMembers(NewsCursorAdapter instance) {
    // Each injection calls get again on both providers; the values are not cached in this
    // injector.
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
    injectSetDataStorageManager(instance, dataStorageManagerProvider.get());
  }

  public static void injectSetPrefsUtility(NewsCursorAdapter instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }

  /**
   * The adapter receives the DataStorageManager only through this setter, so it stays unset until
   * injectMembers or this helper has run.
   */
  public static void injectSetDataStorageManager(NewsCursorAdapter instance,
      DataStorageManager dataStorageManager) {
    instance.setDataStorageManager(dataStorageManager);
  }
}
