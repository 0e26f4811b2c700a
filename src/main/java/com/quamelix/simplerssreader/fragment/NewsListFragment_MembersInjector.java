/*
 * Dagger members injector that fills NewsListFragment's three dependencies through its setters. It
 * keeps one Provider per dependency, handed in by the constructor or by create. injectMembers asks
 * each provider for a value on every call and passes the values on in a fixed order: prefs
 * utility, data storage manager, then app util. The static inject methods set a single dependency
 * on a given fragment, and injectMembers goes through them.
 */
package com.quamelix.simplerssreader.fragment;

import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsListFragment_MembersInjector implements MembersInjector<NewsListFragment> {
  private final Provider<PrefsUtility> prefsUtilityProvider;

  private final Provider<DataStorageManager> dataStorageManagerProvider;

  private final Provider<AppUtil> appUtilProvider;

  public NewsListFragment_MembersInjector(
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<DataStorageManager> dataStorageManagerProvider, Provider<AppUtil> appUtilProvider) {
    this.prefsUtilityProvider = prefsUtilityProvider;
    this.dataStorageManagerProvider = dataStorageManagerProvider;
    this.appUtilProvider = appUtilProvider;
  }

  public static MembersInjector<NewsListFragment> create(
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<DataStorageManager> dataStorageManagerProvider, Provider<AppUtil> appUtilProvider) {
    return new NewsListFragment_MembersInjector(
        prefsUtilityProvider, dataStorageManagerProvider, appUtilProvider);
  }

  @Override
  public void injectMembers(NewsListFragment instance) {
    // Whether get() returns a fresh or a shared instance is decided by the provider's binding
    // scope, not here.
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
    injectSetDataStorageManager(instance, dataStorageManagerProvider.get());
    injectSetAppUtil(instance, appUtilProvider.get());
  }

  public static void injectSetPrefsUtility(NewsListFragment instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }

  public static void injectSetDataStorageManager(
      NewsListFragment instance, DataStorageManager dataStorageManager) {
    instance.setDataStorageManager(dataStorageManager);
  }

  public static void injectSetAppUtil(NewsListFragment instance, AppUtil appUtil) {
    instance.setAppUtil(appUtil);
  }
}
