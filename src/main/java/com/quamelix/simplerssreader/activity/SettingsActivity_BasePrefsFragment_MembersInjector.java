/*
 * Supplies a BasePrefsFragment with its PrefsUtility and ScheduleManager by calling the fragment's
 * package-private setters with values taken from two providers. The BackupPrefsFragment injector
 * also calls its static helpers, so a change to them affects both fragment types.
 */
package com.quamelix.simplerssreader.activity;

import com.quamelix.simplerssreader.service.ScheduleManager;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_BasePrefsFragment_MembersInjector
    implements MembersInjector<SettingsActivity.BasePrefsFragment> {
  private final Provider<PrefsUtility> prefsUtilityProvider;

  private final Provider<ScheduleManager> scheduleManagerProvider;

  public SettingsActivity_BasePrefsFragment_MembersInjector(
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<ScheduleManager> scheduleManagerProvider) {
    this.prefsUtilityProvider = prefsUtilityProvider;
    this.scheduleManagerProvider = scheduleManagerProvider;
  }

  /**
   * Static factory, equivalent to the constructor.
   */
  public static MembersInjector<SettingsActivity.BasePrefsFragment> create(
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<ScheduleManager> scheduleManagerProvider) {
    return new SettingsActivity_BasePrefsFragment_MembersInjector(
        prefsUtilityProvider, scheduleManagerProvider);
  }

  /**
   * Sets prefsUtility before scheduleManager, asking each provider again on every call.
   */
  @Override
  public void injectMembers(SettingsActivity.BasePrefsFragment instance) {
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
    injectSetScheduleManager(instance, scheduleManagerProvider.get());
  }

  /**
   * Static, so subclass injectors can reuse the setter call without holding this injector.
   */
  public static void injectSetPrefsUtility(
      SettingsActivity.BasePrefsFragment instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }

  public static void injectSetScheduleManager(
      SettingsActivity.BasePrefsFragment instance, ScheduleManager scheduleManager) {
    instance.setScheduleManager(scheduleManager);
  }
}
