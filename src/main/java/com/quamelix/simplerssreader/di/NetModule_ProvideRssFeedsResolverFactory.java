/*
 * Supplies RssFeedsResolver by taking a NetworkLoader from its provider, passing it to
 * NetModule.provideRssFeedsResolver and failing fast on a null result. The constructor and create
 * do the same thing, and the static proxy lets a caller pass its own NetworkLoader without going
 * through a Provider.
 */
package com.quamelix.simplerssreader.di;

import com.quamelix.simplerssreader.model.RssFeedsResolver;
import com.quamelix.simplerssreader.util.NetworkLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideRssFeedsResolverFactory implements Factory<RssFeedsResolver> {
  private final NetModule module;

  private final Provider<NetworkLoader> networkLoaderProvider;

  public NetModule_ProvideRssFeedsResolverFactory(
      NetModule module, Provider<NetworkLoader> networkLoaderProvider) {
    this.module = module;
    this.networkLoaderProvider = networkLoaderProvider;
  }

  @Override
  public RssFeedsResolver get() {
    // The provider is read on every get(), so the resolver receives whatever NetworkLoader that
    // provider currently hands out, which is a shared one when the provider is scoped.
    return Preconditions.checkNotNull(
        module.provideRssFeedsResolver(networkLoaderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetModule_ProvideRssFeedsResolverFactory create(
      NetModule module, Provider<NetworkLoader> networkLoaderProvider) {
    return new NetModule_ProvideRssFeedsResolverFactory(module, networkLoaderProvider);
  }

  /**
   * Proxies {@link NetModule#provideRssFeedsResolver(NetworkLoader)}.
   */
  public static RssFeedsResolver proxyProvideRssFeedsResolver(NetModule instance,
      NetworkLoader networkLoader) {
    return Preconditions.checkNotNull(
        instance.provideRssFeedsResolver(networkLoader),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
