/*
 * Supplies PrefsUtility instances by passing a Context and SharedPreferences to
 * UtilsModule.providePrefsUtility. PrefsUtility is itself an input to the AppUtil, HtmlUtility,
 * OpmlHandler and ScheduleManager factories in this package, which receive it through a Provider.
 * The static proxy and get make the same call and reject a null result.
 */
package com.quamelix.simplerssreader.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvidePrefsUtilityFactory implements Factory<PrefsUtility> {
  private final UtilsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public UtilsModule_ProvidePrefsUtilityFactory(
      UtilsModule module,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static UtilsModule_ProvidePrefsUtilityFactory create(
      UtilsModule module,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new UtilsModule_ProvidePrefsUtilityFactory(module, contextProvider, preferencesProvider);
  }

  public static PrefsUtility proxyProvidePrefsUtility(
      UtilsModule instance, Context context, SharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.providePrefsUtility(context, preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Resolves the Context before the SharedPreferences, then asks the module. No result is held, so
   * repeated calls repeat the module call.
   */
  @Override
  public PrefsUtility get() {
    return Preconditions.checkNotNull(
        module.providePrefsUtility(contextProvider.get(), preferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
