/*
 * Fills the Advanced adapter's two injected setters from providers: the data storage manager
 * declared on NewsSwipeCursorAdapter, then the preferences helper. Each injectMembers call asks
 * both providers again.
 */
package com.quamelix.simplerssreader.adapter;

import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsRecyclerCursorAdapterAdvanced_MembersInjector implements MembersInjector<NewsRecyclerCursorAdapterAdvanced> {
  private final Provider<DataStorageManager> dataStorageManagerProvider;

  private final Provider<PrefsUtility> prefsUtilityProvider;

  public NewsRecyclerCursorAdapterAdvanced_MembersInjector(
      Provider<DataStorageManager> dataStorageManagerProvider,
      Provider<PrefsUtility> prefsUtilityProvider) {
    this.dataStorageManagerProvider = dataStorageManagerProvider;
    this.prefsUtilityProvider = prefsUtilityProvider;
  }

  public static MembersInjector<NewsRecyclerCursorAdapterAdvanced> create(
      Provider<DataStorageManager> dataStorageManagerProvider,
      Provider<PrefsUtility> prefsUtilityProvider) {
    return new NewsRecyclerCursorAdapterAdvanced_MembersInjector(dataStorageManagerProvider, prefsUtilityProvider);}

  /**
   * Reuses the base class's static injector for the inherited setter, so the storage manager is
   * set before prefsUtility, which the Advanced constructor reads right after injection.
   */
  @Override
  public void injectMembers(NewsRecyclerCursorAdapterAdvanced instance) {
    NewsSwipeCursorAdapter_MembersInjector.injectSetDataStorageManager(instance, dataStorageManagerProvider.get());
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
  }

  /**
   * Static so that other injectors can set the preferences on an instance without building this
   * injector.
   */
  public static void injectSetPrefsUtility(NewsRecyclerCursorAdapterAdvanced instance,
      PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }
}
