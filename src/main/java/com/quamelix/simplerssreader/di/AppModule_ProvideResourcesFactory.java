/*
 * Supplies the Resources that AppModule.provideResources builds from a Context, taking that
 * Context from another provider so the two bindings chain together.
 */
package com.quamelix.simplerssreader.di;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideResourcesFactory implements Factory<Resources> {
  private final AppModule module;

  /**
   * The Context is read only inside get(), not when the factory is built, so the Context binding
   * need not be ready at construction.
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvideResourcesFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    // The Context provider is asked again on each call and the module's result is then checked; a
    // null result throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideResources(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideResourcesFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideResourcesFactory(module, contextProvider);
  }

  /** Proxies {@link AppModule#provideResources(Context)}. */
  public static Resources proxyProvideResources(AppModule instance, Context context) {
    // Skips the provider: the caller passes the Context directly.
    return Preconditions.checkNotNull(
        instance.provideResources(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
