/*
 * Fills in a TrackedActivity's four helpers by calling its package-private @Inject setters with
 * values drawn from Providers kept since construction. injectMembers asks each provider for a
 * value on every call, in the order app util, OPML handler, prefs, notification util; the static
 * inject methods set a single helper directly without needing an injector instance.
 */
package com.quamelix.simplerssreader.activity;

import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.NotificationUtil;
import com.quamelix.simplerssreader.util.OpmlHandler;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackedActivity_MembersInjector implements MembersInjector<TrackedActivity> {
  private final Provider<AppUtil> appUtilProvider;

  private final Provider<OpmlHandler> opmlHandlerProvider;

  private final Provider<PrefsUtility> prefsUtilityProvider;

  private final Provider<NotificationUtil> notificationUtilProvider;

  public TrackedActivity_MembersInjector(Provider<AppUtil> appUtilProvider, Provider<OpmlHandler> opmlHandlerProvider, Provider<PrefsUtility> prefsUtilityProvider, Provider<NotificationUtil> notificationUtilProvider) {
    this.appUtilProvider = appUtilProvider;
    this.opmlHandlerProvider = opmlHandlerProvider;
    this.prefsUtilityProvider = prefsUtilityProvider;
    this.notificationUtilProvider = notificationUtilProvider;
  }

  /**
   * Static factory that does the same as the constructor and returns the result typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<TrackedActivity> create(Provider<AppUtil> appUtilProvider, Provider<OpmlHandler> opmlHandlerProvider, Provider<PrefsUtility> prefsUtilityProvider, Provider<NotificationUtil> notificationUtilProvider) {
    return new TrackedActivity_MembersInjector(appUtilProvider, opmlHandlerProvider, prefsUtilityProvider, notificationUtilProvider);
  }

  /**
   * Each call fetches values from the providers again, so whether activities share a helper
   * depends on how those providers are scoped, not on this class.
   */
  @Override
  public void injectMembers(TrackedActivity instance) {
    injectSetAppUtil(instance, appUtilProvider.get());
    injectSetOpmlHandler(instance, opmlHandlerProvider.get());
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
    injectSetNotificationUtil(instance, notificationUtilProvider.get());
  }

  public static void injectSetAppUtil(TrackedActivity instance, AppUtil appUtil) {
    instance.setAppUtil(appUtil);
  }

  public static void injectSetOpmlHandler(TrackedActivity instance, OpmlHandler opmlHandler) {
    instance.setOpmlHandler(opmlHandler);
  }

  public static void injectSetPrefsUtility(TrackedActivity instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }

  public static void injectSetNotificationUtil(TrackedActivity instance, NotificationUtil notificationUtil) {
    instance.setNotificationUtil(notificationUtil);
  }
}
