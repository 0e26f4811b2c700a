/*
 * Adapts AppModule.provideTracker to Dagger's Provider interface: get() pulls a Context and a
 * Resources from their providers, calls the module method and rejects a null result. The factory
 * stores no Tracker, so any @Singleton caching comes from the component that wraps it. The static
 * proxy calls the same module method with values the caller already holds.
 */
package com.quamelix.simplerssreader.di;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Resources> resProvider;

  public AppModule_ProvideTrackerFactory(
      AppModule module, Provider<Context> contextProvider, Provider<Resources> resProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.resProvider = resProvider;
  }

  @Override
  public Tracker get() {
    // Arguments are fetched left to right, Context before Resources, and a null return throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideTracker(contextProvider.get(), resProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideTrackerFactory create(
      AppModule module, Provider<Context> contextProvider, Provider<Resources> resProvider) {
    return new AppModule_ProvideTrackerFactory(module, contextProvider, resProvider);
  }

  /** Proxies {@link AppModule#provideTracker(Context, Resources)}. */
  public static Tracker proxyProvideTracker(AppModule instance, Context context, Resources res) {
    return Preconditions.checkNotNull(
        instance.provideTracker(context, res),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
