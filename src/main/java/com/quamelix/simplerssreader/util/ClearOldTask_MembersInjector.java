/*
 * Fills a ClearOldTask's dependencies through its setters for Dagger. injectMembers pulls one
 * value from each of the three Providers at injection time and hands it to the matching static
 * helper, always in the order cache manager, context, preferences.
 */
package com.quamelix.simplerssreader.util;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClearOldTask_MembersInjector implements MembersInjector<ClearOldTask> {
  private final Provider<CacheManager> cacheManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PrefsUtility> prefsUtilityProvider;

  public ClearOldTask_MembersInjector(Provider<CacheManager> cacheManagerProvider,
      Provider<Context> contextProvider, Provider<PrefsUtility> prefsUtilityProvider) {
    this.cacheManagerProvider = cacheManagerProvider;
    this.contextProvider = contextProvider;
    this.prefsUtilityProvider = prefsUtilityProvider;
  }

  public static MembersInjector<ClearOldTask> create(Provider<CacheManager> cacheManagerProvider,
      Provider<Context> contextProvider, Provider<PrefsUtility> prefsUtilityProvider) {
    return new ClearOldTask_MembersInjector(cacheManagerProvider, contextProvider, prefsUtilityProvider);
  }

  @Override
  public void injectMembers(ClearOldTask instance) {
    injectSetCacheManager(instance, cacheManagerProvider.get());
    injectSetContext(instance, contextProvider.get());
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
  }

  /**
   * The static helpers let one dependency be set on an existing instance without going through a
   * Provider.
   */
  public static void injectSetCacheManager(ClearOldTask instance, CacheManager cacheManager) {
    instance.setCacheManager(cacheManager);
  }

  public static void injectSetContext(ClearOldTask instance, Context context) {
    instance.setContext(context);
  }

  public static void injectSetPrefsUtility(ClearOldTask instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }
}
