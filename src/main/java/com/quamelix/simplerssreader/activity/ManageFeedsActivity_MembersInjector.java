/*
 * Supplies ManageFeedsActivity's injected dependencies. It keeps one Provider per dependency, and
 * injectMembers asks each provider for a value when called and hands it to the activity. The four
 * shared dependencies go through TrackedActivity_MembersInjector's static helpers before
 * DataStorageManager is passed to the activity's own setter, so superclass state is set before the
 * subclass's.
 */
package com.quamelix.simplerssreader.activity;

import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.NotificationUtil;
import com.quamelix.simplerssreader.util.OpmlHandler;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageFeedsActivity_MembersInjector
    implements MembersInjector<ManageFeedsActivity> {
  private final Provider<AppUtil> appUtilProvider;

  private final Provider<OpmlHandler> opmlHandlerProvider;

  private final Provider<PrefsUtility> prefsUtilityProvider;

  private final Provider<NotificationUtil> notificationUtilProvider;

  private final Provider<DataStorageManager> dataStorageManagerProvider;

  /**
   * Providers are only stored here; no value is requested until injectMembers runs.
   */
  public ManageFeedsActivity_MembersInjector(
      Provider<AppUtil> appUtilProvider,
      Provider<OpmlHandler> opmlHandlerProvider,
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<NotificationUtil> notificationUtilProvider,
      Provider<DataStorageManager> dataStorageManagerProvider) {
    this.appUtilProvider = appUtilProvider;
    this.opmlHandlerProvider = opmlHandlerProvider;
    this.prefsUtilityProvider = prefsUtilityProvider;
    this.notificationUtilProvider = notificationUtilProvider;
    this.dataStorageManagerProvider = dataStorageManagerProvider;
  }

  /**
   * Static factory with the same effect as the constructor, taking the providers in the same
   * order.
   */
  public static MembersInjector<ManageFeedsActivity> create(
      Provider<AppUtil> appUtilProvider,
      Provider<OpmlHandler> opmlHandlerProvider,
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<NotificationUtil> notificationUtilProvider,
      Provider<DataStorageManager> dataStorageManagerProvider) {
    return new ManageFeedsActivity_MembersInjector(
        appUtilProvider,
        opmlHandlerProvider,
        prefsUtilityProvider,
        notificationUtilProvider,
        dataStorageManagerProvider);
  }

  /**
   * Invoked from onCreate via App.getAppComponent().inject; each call fetches a value from every
   * provider.
   */
  @Override
  public void injectMembers(ManageFeedsActivity instance) {
    TrackedActivity_MembersInjector.injectSetAppUtil(instance, appUtilProvider.get());
    TrackedActivity_MembersInjector.injectSetOpmlHandler(instance, opmlHandlerProvider.get());
    TrackedActivity_MembersInjector.injectSetPrefsUtility(instance, prefsUtilityProvider.get());
    TrackedActivity_MembersInjector.injectSetNotificationUtil(
        instance, notificationUtilProvider.get());
    injectSetDataStorageManager(instance, dataStorageManagerProvider.get());
  }

  /**
   * Static so other injectors can reuse it; it works because setDataStorageManager is
   * package-private and this class sits in the same package.
   */
  public static void injectSetDataStorageManager(
      ManageFeedsActivity instance, DataStorageManager dataStorageManager) {
    instance.setDataStorageManager(dataStorageManager);
  }
}
