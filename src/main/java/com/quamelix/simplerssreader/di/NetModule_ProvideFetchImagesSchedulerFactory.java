/*
 * Wraps NetModule.provideFetchImagesScheduler, which takes no arguments, so this factory holds
 * only the module, and each get() calls that method and rejects a null result.
 */
package com.quamelix.simplerssreader.di;

import com.quamelix.simplerssreader.model.FetchImagesScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_ProvideFetchImagesSchedulerFactory
    implements Factory<FetchImagesScheduler> {
  private final NetModule module;

  public NetModule_ProvideFetchImagesSchedulerFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public FetchImagesScheduler get() {
    return Preconditions.checkNotNull(
        module.provideFetchImagesScheduler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetModule_ProvideFetchImagesSchedulerFactory create(NetModule module) {
    return new NetModule_ProvideFetchImagesSchedulerFactory(module);
  }

  /**
   * Proxies {@link NetModule#provideFetchImagesScheduler()}.
   */
  public static FetchImagesScheduler proxyProvideFetchImagesScheduler(NetModule instance) {
    // Applies the same null check as get() for callers that hold the module instance and bypass
    // the factory object.
    return Preconditions.checkNotNull(
        instance.provideFetchImagesScheduler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
