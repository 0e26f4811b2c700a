/*
 * Supplies an ArticlesExtractAction with its context, notification helper and image fetch
 * scheduler. injectMembers asks each Provider for a value when it is called and passes that value
 * to the matching setter, in that order. The static methods each set a single dependency directly.
 */
package com.quamelix.simplerssreader.model;

import android.content.Context;

import com.quamelix.simplerssreader.util.NotificationUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticlesExtractAction_MembersInjector
    implements MembersInjector<ArticlesExtractAction> {
  private final Provider<Context> contextProvider;

  private final Provider<NotificationUtil> notificationUtilProvider;

  private final Provider<FetchImagesScheduler> fetchImagesSchedulerProvider;

  /**
   * Keeps the providers only; no value is requested until injectMembers runs.
   */
  public ArticlesExtractAction_MembersInjector(
      Provider<Context> contextProvider,
      Provider<NotificationUtil> notificationUtilProvider,
      Provider<FetchImagesScheduler> fetchImagesSchedulerProvider) {
    this.contextProvider = contextProvider;
    this.notificationUtilProvider = notificationUtilProvider;
    this.fetchImagesSchedulerProvider = fetchImagesSchedulerProvider;
  }

  @Override
  public void injectMembers(ArticlesExtractAction instance) {
    instance.setContext(contextProvider.get());
    instance.setNotificationUtil(notificationUtilProvider.get());
    instance.setFetchImagesScheduler(fetchImagesSchedulerProvider.get());
  }

  /**
   * Factory equivalent to calling the constructor.
   */
  public static MembersInjector<ArticlesExtractAction> create(
      Provider<Context> contextProvider,
      Provider<NotificationUtil> notificationUtilProvider,
      Provider<FetchImagesScheduler> fetchImagesSchedulerProvider) {
    return new ArticlesExtractAction_MembersInjector(
        contextProvider, notificationUtilProvider, fetchImagesSchedulerProvider);
  }

  /**
   * Each static helper sets one dependency through the action's setter, bypassing the providers.
   */
  public static void injectSetContext(ArticlesExtractAction instance, Context context) {
    instance.setContext(context);
  }

  public static void injectSetNotificationUtil(
      ArticlesExtractAction instance, NotificationUtil notificationUtil) {
    instance.setNotificationUtil(notificationUtil);
  }

  public static void injectSetFetchImagesScheduler(
      ArticlesExtractAction instance, FetchImagesScheduler fetchImagesScheduler) {
    instance.setFetchImagesScheduler(fetchImagesScheduler);
  }
}
