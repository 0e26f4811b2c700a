/*
 * Supplies OpmlHandler instances by calling UtilsModule.provideOpmlHandler with a Context and a
 * PrefsUtility. The factory keeps the module and two providers and resolves the providers only
 * when get is called. The static proxy does the same with values passed in. Both throw
 * NullPointerException with the fixed message if the module returns null.
 */
package com.quamelix.simplerssreader.di;

import android.content.Context;

import com.quamelix.simplerssreader.util.OpmlHandler;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvideOpmlHandlerFactory implements Factory<OpmlHandler> {
  private final UtilsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PrefsUtility> prefsUtilityProvider;

  public UtilsModule_ProvideOpmlHandlerFactory(
      UtilsModule module,
      Provider<Context> contextProvider,
      Provider<PrefsUtility> prefsUtilityProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.prefsUtilityProvider = prefsUtilityProvider;
  }

  public static UtilsModule_ProvideOpmlHandlerFactory create(
      UtilsModule module,
      Provider<Context> contextProvider,
      Provider<PrefsUtility> prefsUtilityProvider) {
    return new UtilsModule_ProvideOpmlHandlerFactory(module, contextProvider, prefsUtilityProvider);
  }

  public static OpmlHandler proxyProvideOpmlHandler(
      UtilsModule instance, Context context, PrefsUtility prefsUtility) {
    return Preconditions.checkNotNull(
        instance.provideOpmlHandler(context, prefsUtility),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call resolves the Context first, then the PrefsUtility, and builds through the module
   * again, since nothing is kept between calls.
   */
  @Override
  public OpmlHandler get() {
    return Preconditions.checkNotNull(
        module.provideOpmlHandler(contextProvider.get(), prefsUtilityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
