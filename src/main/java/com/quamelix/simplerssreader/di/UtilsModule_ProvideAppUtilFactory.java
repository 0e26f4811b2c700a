/*
 * Supplies AppUtil instances by passing a Context and a PrefsUtility into
 * UtilsModule.provideAppUtil. An instance built through create or the constructor reads both
 * arguments from its providers each time get is called. The static proxy takes ready values
 * instead. Both routes throw NullPointerException with the fixed message if the module returns
 * null.
 */
package com.quamelix.simplerssreader.di;

import android.content.Context;

import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvideAppUtilFactory implements Factory<AppUtil> {
  private final UtilsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PrefsUtility> prefsUtilityProvider;

  public UtilsModule_ProvideAppUtilFactory(
      UtilsModule module,
      Provider<Context> contextProvider,
      Provider<PrefsUtility> prefsUtilityProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.prefsUtilityProvider = prefsUtilityProvider;
  }

  public static UtilsModule_ProvideAppUtilFactory create(
      UtilsModule module,
      Provider<Context> contextProvider,
      Provider<PrefsUtility> prefsUtilityProvider) {
    return new UtilsModule_ProvideAppUtilFactory(module, contextProvider, prefsUtilityProvider);
  }

  /**
   * Serves callers that already hold the module and both arguments, so no providers are involved.
   */
  public static AppUtil proxyProvideAppUtil(
      UtilsModule instance, Context context, PrefsUtility prefsUtility) {
    return Preconditions.checkNotNull(
        instance.provideAppUtil(context, prefsUtility),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppUtil get() {
    return Preconditions.checkNotNull(
        module.provideAppUtil(contextProvider.get(), prefsUtilityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
