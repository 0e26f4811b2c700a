/*
 * Supplies ProgressActivity's injected dependencies. It keeps a Provider each for AppUtil,
 * OpmlHandler, PrefsUtility and NotificationUtil, and injectMembers fetches one value from each
 * and passes it on through TrackedActivity_MembersInjector's static helpers, since those fields
 * live in TrackedActivity. ProgressActivity declares no injected members of its own, so it has no
 * setter helper. The same four calls appear first in ManageFeedsActivity_MembersInjector.
 */
package com.quamelix.simplerssreader.activity;

import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.NotificationUtil;
import com.quamelix.simplerssreader.util.OpmlHandler;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgressActivity_MembersInjector
    implements MembersInjector<ProgressActivity> {
  private final Provider<AppUtil> appUtilProvider;

  private final Provider<OpmlHandler> opmlHandlerProvider;

  private final Provider<PrefsUtility> prefsUtilityProvider;

  private final Provider<NotificationUtil> notificationUtilProvider;

  /**
   * Providers are only stored; values are requested later, in injectMembers.
   */
  public ProgressActivity_MembersInjector(
      Provider<AppUtil> appUtilProvider,
      Provider<OpmlHandler> opmlHandlerProvider,
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<NotificationUtil> notificationUtilProvider) {
    this.appUtilProvider = appUtilProvider;
    this.opmlHandlerProvider = opmlHandlerProvider;
    this.prefsUtilityProvider = prefsUtilityProvider;
    this.notificationUtilProvider = notificationUtilProvider;
  }

  /**
   * Static factory equivalent to the constructor, with parameters in the same order.
   */
  public static MembersInjector<ProgressActivity> create(
      Provider<AppUtil> appUtilProvider,
      Provider<OpmlHandler> opmlHandlerProvider,
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<NotificationUtil> notificationUtilProvider) {
    return new ProgressActivity_MembersInjector(
        appUtilProvider, opmlHandlerProvider, prefsUtilityProvider, notificationUtilProvider);
  }

  /**
   * Each call asks every provider again, so whether the same instance is reused depends on the
   * providers' scope.
   */
  @Override
  public void injectMembers(ProgressActivity instance) {
    TrackedActivity_MembersInjector.injectSetAppUtil(instance, appUtilProvider.get());
    TrackedActivity_MembersInjector.injectSetOpmlHandler(instance, opmlHandlerProvider.get());
    TrackedActivity_MembersInjector.injectSetPrefsUtility(instance, prefsUtilityProvider.get());
    TrackedActivity_MembersInjector.injectSetNotificationUtil(
        instance, notificationUtilProvider.get());
  }
}
