/*
 * Sets ten dependencies on a FeedsUpdateAction through its setter methods rather than its
 * constructor. The injector keeps one Provider per dependency, and injectMembers asks each
 * provider for a value and hands it to a static helper that calls the matching setter on the given
 * instance. The static helpers can also be called on their own to set a single dependency. The
 * instance must already exist before injectMembers is called, and the action should not be used
 * until every setter has run.
 */
package com.quamelix.simplerssreader.model;

import android.content.Context;

import com.quamelix.simplerssreader.service.ScheduleManager;
import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.NetworkUtil;
import com.quamelix.simplerssreader.util.NotificationUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedsUpdateAction_MembersInjector implements MembersInjector<FeedsUpdateAction> {
  /**
   * Each provider is read on every injectMembers call, not once at construction, so two injected
   * actions share an object only if the provider returns the same one.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AppUtil> appUtilProvider;

  private final Provider<NetworkUtil> networkUtilProvider;

  private final Provider<XmlLoader> xmlLoaderProvider;

  private final Provider<PrefsUtility> prefsUtilityProvider;

  private final Provider<ScheduleManager> scheduleManagerProvider;

  private final Provider<FaviconDownloader> faviconDownloaderProvider;

  private final Provider<RssFeedsResolver> feedsResolverProvider;

  private final Provider<NotificationUtil> notificationUtilProvider;

  private final Provider<FetchImagesScheduler> fetchImagesSchedulerProvider;

  /**
   * Only stores the providers. Nothing is fetched until injectMembers runs, so a provider whose
   * value is not yet available does no harm here.
   */
  public FeedsUpdateAction_MembersInjector(
      Provider<Context> contextProvider,
      Provider<AppUtil> appUtilProvider,
      Provider<NetworkUtil> networkUtilProvider,
      Provider<XmlLoader> xmlLoaderProvider,
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<ScheduleManager> scheduleManagerProvider,
      Provider<FaviconDownloader> faviconDownloaderProvider,
      Provider<RssFeedsResolver> feedsResolverProvider,
      Provider<NotificationUtil> notificationUtilProvider,
      Provider<FetchImagesScheduler> fetchImagesSchedulerProvider) {
    this.contextProvider = contextProvider;
    this.appUtilProvider = appUtilProvider;
    this.networkUtilProvider = networkUtilProvider;
    this.xmlLoaderProvider = xmlLoaderProvider;
    this.prefsUtilityProvider = prefsUtilityProvider;
    this.scheduleManagerProvider = scheduleManagerProvider;
    this.faviconDownloaderProvider = faviconDownloaderProvider;
    this.feedsResolverProvider = feedsResolverProvider;
    this.notificationUtilProvider = notificationUtilProvider;
    this.fetchImagesSchedulerProvider = fetchImagesSchedulerProvider;
  }

  /**
   * Passes its arguments straight to the constructor in the same order and returns the injector as
   * the MembersInjector interface.
   */
  public static MembersInjector<FeedsUpdateAction> create(
      Provider<Context> contextProvider,
      Provider<AppUtil> appUtilProvider,
      Provider<NetworkUtil> networkUtilProvider,
      Provider<XmlLoader> xmlLoaderProvider,
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<ScheduleManager> scheduleManagerProvider,
      Provider<FaviconDownloader> faviconDownloaderProvider,
      Provider<RssFeedsResolver> feedsResolverProvider,
      Provider<NotificationUtil> notificationUtilProvider,
      Provider<FetchImagesScheduler> fetchImagesSchedulerProvider) {
    return new FeedsUpdateAction_MembersInjector(contextProvider, appUtilProvider, networkUtilProvider, xmlLoaderProvider, prefsUtilityProvider, scheduleManagerProvider, faviconDownloaderProvider, feedsResolverProvider, notificationUtilProvider, fetchImagesSchedulerProvider);
  }

  /**
   * Setters run in a fixed order, Context first and the image scheduler last, so a setter that
   * read another field at call time would see only those set before it. If any provider throws,
   * the later setters are skipped and the instance is left partly filled.
   */
  @Override
  public void injectMembers(FeedsUpdateAction instance) {
    injectSetContext(instance, contextProvider.get());
    injectSetAppUtil(instance, appUtilProvider.get());
    injectSetNetworkUtil(instance, networkUtilProvider.get());
    injectSetXmlLoader(instance, xmlLoaderProvider.get());
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
    injectSetScheduleManager(instance, scheduleManagerProvider.get());
    injectSetFaviconDownloader(instance, faviconDownloaderProvider.get());
    injectSetFeedsResolver(instance, feedsResolverProvider.get());
    injectSetNotificationUtil(instance, notificationUtilProvider.get());
    injectSetFetchImagesScheduler(instance, fetchImagesSchedulerProvider.get());
  }

  /**
   * These helpers do no null check; whatever value they receive goes straight to the setter.
   */
  public static void injectSetContext(FeedsUpdateAction instance, Context context) {
    instance.setContext(context);
  }

  public static void injectSetAppUtil(FeedsUpdateAction instance, AppUtil appUtil) {
    instance.setAppUtil(appUtil);
  }

  public static void injectSetNetworkUtil(FeedsUpdateAction instance, NetworkUtil networkUtil) {
    instance.setNetworkUtil(networkUtil);
  }

  public static void injectSetXmlLoader(FeedsUpdateAction instance, XmlLoader xmlLoader) {
    instance.setXmlLoader(xmlLoader);
  }

  public static void injectSetPrefsUtility(FeedsUpdateAction instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }

  public static void injectSetScheduleManager(
      FeedsUpdateAction instance, ScheduleManager scheduleManager) {
    instance.setScheduleManager(scheduleManager);
  }

  public static void injectSetFaviconDownloader(
      FeedsUpdateAction instance, FaviconDownloader faviconDownloader) {
    instance.setFaviconDownloader(faviconDownloader);
  }

  public static void injectSetFeedsResolver(
      FeedsUpdateAction instance, RssFeedsResolver feedsResolver) {
    instance.setFeedsResolver(feedsResolver);
  }

  public static void injectSetNotificationUtil(
      FeedsUpdateAction instance, NotificationUtil notificationUtil) {
    instance.setNotificationUtil(notificationUtil);
  }

  public static void injectSetFetchImagesScheduler(
      FeedsUpdateAction instance, FetchImagesScheduler fetchImagesScheduler) {
    instance.setFetchImagesScheduler(fetchImagesScheduler);
  }
}
