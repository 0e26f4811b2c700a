/*
 * Dagger members injector for App. It holds one provider per injected dependency, and
 * injectMembers takes a fresh value from each provider and passes it to App's package-private
 * setter. The static helpers let the generated component call each setter on its own.
 */
package com.quamelix.simplerssreader;

import com.quamelix.simplerssreader.service.ScheduleManager;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<PrefsUtility> prefsUtilityProvider;

  private final Provider<ScheduleManager> scheduleManagerProvider;

  public App_MembersInjector(Provider<PrefsUtility> prefsUtilityProvider, Provider<ScheduleManager> scheduleManagerProvider) {
    this.prefsUtilityProvider = prefsUtilityProvider;
    this.scheduleManagerProvider = scheduleManagerProvider;
  }

  public static MembersInjector<App> create(Provider<PrefsUtility> prefsUtilityProvider, Provider<ScheduleManager> scheduleManagerProvider) {
    return new App_MembersInjector(prefsUtilityProvider, scheduleManagerProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // The PrefsUtility is set first, then the ScheduleManager. Each provider's get is called once
    // per injection.
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
    injectSetScheduleManager(instance, scheduleManagerProvider.get());
  }

  /**
   * This class lives in App's package so it can reach the package-private setter.
   */
  public static void injectSetPrefsUtility(App instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }

  public static void injectSetScheduleManager(App instance, ScheduleManager scheduleManager) {
    instance.setScheduleManager(scheduleManager);
  }
}
