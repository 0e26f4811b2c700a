/*
 * Supplies the SharedPreferences that AppModule.provideSharedPreferences builds from a Context,
 * drawing that Context from its own provider on each request.
 */
package com.quamelix.simplerssreader.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideSharedPreferencesFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Each call fetches a Context, asks the module for the preferences and rejects a null result
    // with NullPointerException; nothing is cached here, so whether callers share one instance
    // depends on the module and the Context provider.
    return Preconditions.checkNotNull(
        module.provideSharedPreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as the constructor; the component can build the factory through this static
   * method.
   */
  public static AppModule_ProvideSharedPreferencesFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }

  /** Proxies {@link AppModule#provideSharedPreferences(Context)}. */
  public static SharedPreferences proxyProvideSharedPreferences(
      AppModule instance, Context context) {
    // Takes the Context as an argument instead of from a provider, with the same null check as
    // get().
    return Preconditions.checkNotNull(
        instance.provideSharedPreferences(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
