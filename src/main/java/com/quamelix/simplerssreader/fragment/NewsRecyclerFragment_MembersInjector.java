/*
 * Dagger members injector for NewsRecyclerFragment that holds one Provider per dependency and, in
 * injectMembers, fetches a value from each and hands it to the fragment's matching setter. The
 * constructor and create only store the providers, so nothing is resolved until injection runs.
 * Each static injectSet method wraps a single setter and takes an already resolved value.
 */
package com.quamelix.simplerssreader.fragment;

import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.NetworkUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsRecyclerFragment_MembersInjector implements MembersInjector<NewsRecyclerFragment> {
  /**
   * Providers are stored rather than values; each get call happens inside injectMembers.
   */
  private final Provider<AppUtil> appUtilProvider;

  private final Provider<DataStorageManager> dataStorageManagerProvider;

  private final Provider<NetworkUtil> networkUtilProvider;

  private final Provider<PrefsUtility> prefsUtilityProvider;

  public NewsRecyclerFragment_MembersInjector(
      Provider<AppUtil> appUtilProvider, Provider<DataStorageManager> dataStorageManagerProvider,
      Provider<NetworkUtil> networkUtilProvider, Provider<PrefsUtility> prefsUtilityProvider) {
    this.appUtilProvider = appUtilProvider;
    this.dataStorageManagerProvider = dataStorageManagerProvider;
    this.networkUtilProvider = networkUtilProvider;
    this.prefsUtilityProvider = prefsUtilityProvider;
  }

  /**
   * Static factory that does the same as the constructor and returns the injector typed as
   * MembersInjector.
   */
  public static MembersInjector<NewsRecyclerFragment> create(
      Provider<AppUtil> appUtilProvider, Provider<DataStorageManager> dataStorageManagerProvider,
      Provider<NetworkUtil> networkUtilProvider, Provider<PrefsUtility> prefsUtilityProvider) {
    return new NewsRecyclerFragment_MembersInjector(
        appUtilProvider, dataStorageManagerProvider, networkUtilProvider, prefsUtilityProvider);
  }

  /**
   * Provider.get is called once per dependency on each injection, so the provider decides whether
   * the fragment gets a shared or fresh instance. Setters run in the order AppUtil,
   * DataStorageManager, NetworkUtil, PrefsUtility, on an instance that must already exist.
   */
  @Override
  public void injectMembers(NewsRecyclerFragment instance) {
    injectSetAppUtil(instance, appUtilProvider.get());
    injectSetDataStorageManager(instance, dataStorageManagerProvider.get());
    injectSetNetworkUtil(instance, networkUtilProvider.get());
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
  }

  /**
   * Static helpers like this take a resolved value instead of a Provider, so they can inject one
   * dependency without an injector instance.
   */
  public static void injectSetAppUtil(NewsRecyclerFragment instance, AppUtil appUtil) {
    instance.setAppUtil(appUtil);
  }

  public static void injectSetDataStorageManager(
      NewsRecyclerFragment instance, DataStorageManager dataStorageManager) {
    instance.setDataStorageManager(dataStorageManager);
  }

  public static void injectSetNetworkUtil(NewsRecyclerFragment instance, NetworkUtil networkUtil) {
    instance.setNetworkUtil(networkUtil);
  }

  public static void injectSetPrefsUtility(
      NewsRecyclerFragment instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }
}
