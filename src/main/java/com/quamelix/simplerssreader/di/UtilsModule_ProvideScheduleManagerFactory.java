/*
 * Supplies ScheduleManager instances by calling UtilsModule.provideScheduleManager with a Context
 * and a PrefsUtility. The providers given to create or the constructor are kept and resolved only
 * in get. The static proxy accepts resolved values instead. Either route throws
 * NullPointerException with the fixed message when the module returns null.
 */
package com.quamelix.simplerssreader.di;

import android.content.Context;

import com.quamelix.simplerssreader.service.ScheduleManager;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvideScheduleManagerFactory implements Factory<ScheduleManager> {
  private final UtilsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PrefsUtility> prefsUtilityProvider;

  public UtilsModule_ProvideScheduleManagerFactory(
      UtilsModule module,
      Provider<Context> contextProvider,
      Provider<PrefsUtility> prefsUtilityProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.prefsUtilityProvider = prefsUtilityProvider;
  }

  public static UtilsModule_ProvideScheduleManagerFactory create(
      UtilsModule module,
      Provider<Context> contextProvider,
      Provider<PrefsUtility> prefsUtilityProvider) {
    return new UtilsModule_ProvideScheduleManagerFactory(
        module, contextProvider, prefsUtilityProvider);
  }

  /**
   * Applies the same null check as get, without providers, for callers that already hold the
   * module, Context and PrefsUtility.
   */
  public static ScheduleManager proxyProvideScheduleManager(
      UtilsModule instance, Context context, PrefsUtility prefsUtility) {
    return Preconditions.checkNotNull(
        instance.provideScheduleManager(context, prefsUtility),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ScheduleManager get() {
    return Preconditions.checkNotNull(
        module.provideScheduleManager(contextProvider.get(), prefsUtilityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
