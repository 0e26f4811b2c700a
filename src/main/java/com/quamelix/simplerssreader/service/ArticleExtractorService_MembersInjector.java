/*
 * Fills ArticleExtractorService's two setter-injected dependencies from providers. injectMembers
 * calls get on each provider and passes the result to the matching package-private setter. The
 * static inject methods let a caller set one dependency directly without a provider.
 */
package com.quamelix.simplerssreader.service;

import com.quamelix.simplerssreader.util.NotificationUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleExtractorService_MembersInjector implements MembersInjector<ArticleExtractorService> {
  private final Provider<PrefsUtility> prefsUtilityProvider;

  private final Provider<NotificationUtil> notificationUtilProvider;

  public ArticleExtractorService_MembersInjector(
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<NotificationUtil> notificationUtilProvider) {
    this.prefsUtilityProvider = prefsUtilityProvider;
    this.notificationUtilProvider = notificationUtilProvider;
  }

  public static MembersInjector<ArticleExtractorService> create(
      Provider<PrefsUtility> prefsUtilityProvider, Provider<NotificationUtil> notificationUtilProvider) {
    return new ArticleExtractorService_MembersInjector(prefsUtilityProvider, notificationUtilProvider);
  }

  @Override
  public void injectMembers(ArticleExtractorService instance) {
    // PrefsUtility is set before NotificationUtil. Both must be set before the service uses them,
    // which onCreate ensures by injecting first.
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
    injectSetNotificationUtil(instance, notificationUtilProvider.get());
  }

  public static void injectSetNotificationUtil(
      ArticleExtractorService instance, NotificationUtil notificationUtil) {
    instance.setNotificationUtil(notificationUtil);
  }

  public static void injectSetPrefsUtility(
      ArticleExtractorService instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }
}
