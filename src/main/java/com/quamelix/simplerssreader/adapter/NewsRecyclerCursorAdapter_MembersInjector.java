/*
 * Fills the plain NewsRecyclerCursorAdapter's two injected setters from providers: the data
 * storage manager inherited from NewsSwipeCursorAdapter and the preferences helper. Each
 * injectMembers call gets fresh values from both providers.
 */
package com.quamelix.simplerssreader.adapter;

import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsRecyclerCursorAdapter_MembersInjector implements MembersInjector<NewsRecyclerCursorAdapter> {
  private final Provider<DataStorageManager> dataStorageManagerProvider;

  private final Provider<PrefsUtility> prefsUtilityProvider;

  public NewsRecyclerCursorAdapter_MembersInjector(
      Provider<DataStorageManager> dataStorageManagerProvider,
      Provider<PrefsUtility> prefsUtilityProvider) {
    this.dataStorageManagerProvider = dataStorageManagerProvider;
    this.prefsUtilityProvider = prefsUtilityProvider;
  }

  public static MembersInjector<NewsRecyclerCursorAdapter> create(
      Provider<DataStorageManager> dataStorageManagerProvider,
      Provider<PrefsUtility> prefsUtilityProvider) {
    return new NewsRecyclerCursorAdapter_MembersInjector(dataStorageManagerProvider, prefsUtilityProvider);}

  /**
   * The base class injector's static method sets the inherited storage manager first, and then
   * this class's setPrefsUtility is called with the provider's value.
   */
  @Override
  public void injectMembers(NewsRecyclerCursorAdapter instance) {
    NewsSwipeCursorAdapter_MembersInjector.injectSetDataStorageManager(instance, dataStorageManagerProvider.get());
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
  }

  public static void injectSetPrefsUtility(NewsRecyclerCursorAdapter instance,
      PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }
}
