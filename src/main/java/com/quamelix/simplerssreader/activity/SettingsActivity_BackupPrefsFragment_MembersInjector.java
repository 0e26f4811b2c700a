/*
 * Supplies a BackupPrefsFragment with its three dependencies by calling its setters with objects
 * taken from the providers. The two inherited fields are set through the base fragment injector's
 * static helpers, then the fragment's own OPML handler. Every injectMembers call asks each
 * provider again with get().
 */
package com.quamelix.simplerssreader.activity;

import com.quamelix.simplerssreader.service.ScheduleManager;
import com.quamelix.simplerssreader.util.OpmlHandler;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_BackupPrefsFragment_MembersInjector
    implements MembersInjector<SettingsActivity.BackupPrefsFragment> {
  /**
   * Providers are stored instead of values; nothing is fetched until injectMembers runs.
   */
  private final Provider<PrefsUtility> prefsUtilityProvider;

  private final Provider<ScheduleManager> scheduleManagerProvider;

  private final Provider<OpmlHandler> opmlHandlerProvider;

  public SettingsActivity_BackupPrefsFragment_MembersInjector(
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<ScheduleManager> scheduleManagerProvider,
      Provider<OpmlHandler> opmlHandlerProvider) {
    this.prefsUtilityProvider = prefsUtilityProvider;
    this.scheduleManagerProvider = scheduleManagerProvider;
    this.opmlHandlerProvider = opmlHandlerProvider;
  }

  /**
   * Static factory, equivalent to calling the constructor with the same providers.
   */
  public static MembersInjector<SettingsActivity.BackupPrefsFragment> create(
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<ScheduleManager> scheduleManagerProvider,
      Provider<OpmlHandler> opmlHandlerProvider) {
    return new SettingsActivity_BackupPrefsFragment_MembersInjector(
        prefsUtilityProvider, scheduleManagerProvider, opmlHandlerProvider);
  }

  @Override
  public void injectMembers(SettingsActivity.BackupPrefsFragment instance) {
    SettingsActivity_BasePrefsFragment_MembersInjector.injectSetPrefsUtility(
        instance, prefsUtilityProvider.get());
    SettingsActivity_BasePrefsFragment_MembersInjector.injectSetScheduleManager(
        instance, scheduleManagerProvider.get());
    injectSetOpmlHandler(instance, opmlHandlerProvider.get());
  }

  /**
   * Public and static so the OPML setter can be called without an injector instance.
   */
  public static void injectSetOpmlHandler(
      SettingsActivity.BackupPrefsFragment instance, OpmlHandler opmlHandler) {
    instance.setOpmlHandler(opmlHandler);
  }
}
