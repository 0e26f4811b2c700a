/*
 * Supplies CacheManager instances by calling UtilsModule.provideCacheManager with a Context. get
 * reads the Context from its provider on every call, and the static proxy does the same work with
 * a Context passed in directly. Either throws NullPointerException if the module returns null.
 */
package com.quamelix.simplerssreader.di;

import android.content.Context;

import com.quamelix.simplerssreader.util.CacheManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvideCacheManagerFactory implements Factory<CacheManager> {
  private final UtilsModule module;

  private final Provider<Context> contextProvider;

  public UtilsModule_ProvideCacheManagerFactory(
      UtilsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static UtilsModule_ProvideCacheManagerFactory create(
      UtilsModule module,
      Provider<Context> contextProvider) {
    return new UtilsModule_ProvideCacheManagerFactory(module, contextProvider);
  }

  public static CacheManager proxyProvideCacheManager(UtilsModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideCacheManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Nothing is cached here; each call runs the module method again.
   */
  @Override
  public CacheManager get() {
    return Preconditions.checkNotNull(
        module.provideCacheManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
