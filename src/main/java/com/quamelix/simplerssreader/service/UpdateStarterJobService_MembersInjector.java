/*
 * Fills UpdateStarterJobService's setter-injected PrefsUtility and ScheduleManager from providers.
 * injectMembers calls get on each provider and passes the result to the matching package-private
 * setter. The static inject methods let a caller set one dependency directly.
 */
package com.quamelix.simplerssreader.service;

import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateStarterJobService_MembersInjector implements MembersInjector<UpdateStarterJobService> {
  private final Provider<PrefsUtility> prefsUtilityProvider;

  private final Provider<ScheduleManager> scheduleManagerProvider;

  public UpdateStarterJobService_MembersInjector(
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<ScheduleManager> scheduleManagerProvider) {
    this.prefsUtilityProvider = prefsUtilityProvider;
    this.scheduleManagerProvider = scheduleManagerProvider;
  }

  public static MembersInjector<UpdateStarterJobService> create(
      Provider<PrefsUtility> prefsUtilityProvider, Provider<ScheduleManager> scheduleManagerProvider) {
    return new UpdateStarterJobService_MembersInjector(prefsUtilityProvider, scheduleManagerProvider);
  }

  @Override
  public void injectMembers(UpdateStarterJobService instance) {
    // Both setters run before onHandleWork, because the service calls inject in onCreate.
    // Otherwise onHandleWork would dereference null fields.
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
    injectSetScheduleManager(instance, scheduleManagerProvider.get());
  }

  public static void injectSetPrefsUtility(
      UpdateStarterJobService instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }

  public static void injectSetScheduleManager(
      UpdateStarterJobService instance, ScheduleManager scheduleManager) {
    instance.setScheduleManager(scheduleManager);
  }
}
