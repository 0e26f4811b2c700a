/*
 * Dagger members injector for NewsAdvancedCursorAdapter. It keeps one provider each for
 * PrefsUtility and DataStorageManager, and injectMembers hands a fresh value from each to the
 * adapter's setters, first the preferences and then the storage manager. The static inject helpers
 * call a single setter directly, and create is the factory used to build this injector from the
 * two providers.
 */
package com.quamelix.simplerssreader.adapter;

import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsAdvancedCursorAdapter_MembersInjector implements MembersInjector<NewsAdvancedCursorAdapter> {
  private final Provider<PrefsUtility> prefsUtilityProvider;

  private final Provider<DataStorageManager> dataStorageManagerProvider;

  public NewsAdvancedCursorAdapter_MembersInjector(Provider<PrefsUtility> prefsUtilityProvider,
      Provider<DataStorageManager> dataStorageManagerProvider) {
    this.prefsUtilityProvider = prefsUtilityProvider;
    this.dataStorageManagerProvider = dataStorageManagerProvider;
  }

  public static MembersInjector<NewsAdvancedCursorAdapter> create(Provider<PrefsUtility> prefsUtilityProvider,
      Provider<DataStorageManager> dataStorageManagerProvider) {
    return new NewsAdvancedCursorAdapter_MembersInjector(prefsUtilityProvider, dataStorageManagerProvider);
  }

  @Override
  public void injectMembers(NewsAdvancedCursorAdapter instance) {
    // get is called on each provider at injection time, so the provider's own scoping decides
    // whether the adapter receives a shared instance or a new one.
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
    injectSetDataStorageManager(instance, dataStorageManagerProvider.get());
  }

  /**
   * Both helpers just call the adapter's setter. They sit in the adapter package so they can reach
   * setters that are not public.
   */
  public static void injectSetPrefsUtility(NewsAdvancedCursorAdapter instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }

  public static void injectSetDataStorageManager(NewsAdvancedCursorAdapter instance,
      DataStorageManager dataStorageManager) {
    instance.setDataStorageManager(dataStorageManager);
  }
}
