/*
 * Sets five dependencies on a FetchImagesAction through its package-private @Inject setters.
 * injectMembers takes one value from each stored provider and passes it to a static helper that
 * calls the matching setter. The action reads these fields in run and its helpers, so all five
 * must be set before it is submitted.
 */
package com.quamelix.simplerssreader.model;

import com.quamelix.simplerssreader.util.CacheManager;
import com.quamelix.simplerssreader.util.HtmlUtility;
import com.quamelix.simplerssreader.util.NetworkUtil;
import com.quamelix.simplerssreader.util.NotificationUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchImagesAction_MembersInjector implements MembersInjector<FetchImagesAction> {
  /**
   * Providers are kept rather than values, so each injectMembers call fetches its values from them
   * anew.
   */
  private final Provider<CacheManager> cacheManagerProvider;

  private final Provider<HtmlUtility> htmlUtilityProvider;

  private final Provider<NetworkUtil> networkUtilProvider;

  private final Provider<PrefsUtility> prefsUtilityProvider;

  private final Provider<NotificationUtil> notificationUtilProvider;

  public FetchImagesAction_MembersInjector(
      Provider<CacheManager> cacheManagerProvider,
      Provider<HtmlUtility> htmlUtilityProvider,
      Provider<NetworkUtil> networkUtilProvider,
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<NotificationUtil> notificationUtilProvider) {
    this.cacheManagerProvider = cacheManagerProvider;
    this.htmlUtilityProvider = htmlUtilityProvider;
    this.networkUtilProvider = networkUtilProvider;
    this.prefsUtilityProvider = prefsUtilityProvider;
    this.notificationUtilProvider = notificationUtilProvider;
  }

  /**
   * Takes the same arguments as the constructor, in the same order, and returns the injector as
   * the MembersInjector interface.
   */
  public static MembersInjector<FetchImagesAction> create(
      Provider<CacheManager> cacheManagerProvider,
      Provider<HtmlUtility> htmlUtilityProvider,
      Provider<NetworkUtil> networkUtilProvider,
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<NotificationUtil> notificationUtilProvider) {
    return new FetchImagesAction_MembersInjector(cacheManagerProvider, htmlUtilityProvider, networkUtilProvider, prefsUtilityProvider, notificationUtilProvider);
  }

  /**
   * This order differs from the field order of FetchImagesAction. It has no effect there, because
   * each of its setters only assigns one field and reads no other.
   */
  @Override
  public void injectMembers(FetchImagesAction instance) {
    injectSetCacheManager(instance, cacheManagerProvider.get());
    injectSetHtmlUtility(instance, htmlUtilityProvider.get());
    injectSetNetworkUtil(instance, networkUtilProvider.get());
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
    injectSetNotificationUtil(instance, notificationUtilProvider.get());
  }

  /**
   * These static helpers let one dependency be set without an injector; they do no null check.
   */
  public static void injectSetCacheManager(FetchImagesAction instance, CacheManager cacheManager) {
    instance.setCacheManager(cacheManager);
  }

  public static void injectSetHtmlUtility(FetchImagesAction instance, HtmlUtility htmlUtility) {
    instance.setHtmlUtility(htmlUtility);
  }

  public static void injectSetNetworkUtil(FetchImagesAction instance, NetworkUtil networkUtil) {
    instance.setNetworkUtil(networkUtil);
  }

  public static void injectSetPrefsUtility(FetchImagesAction instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }

  public static void injectSetNotificationUtil(
      FetchImagesAction instance, NotificationUtil notificationUtil) {
    instance.setNotificationUtil(notificationUtil);
  }
}
