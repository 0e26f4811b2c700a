/*
 * Produces NetworkLoader instances by asking the OkHttpClient provider for a client and passing it
 * to NetModule.provideNetworkLoader. Whether loaders share one client depends on the provider
 * given to the constructor: a scoped provider returns the same client each time, while an unscoped
 * one would build a new client on every get().
 */
package com.quamelix.simplerssreader.di;

import com.quamelix.simplerssreader.util.NetworkLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetModule_ProvideNetworkLoaderFactory implements Factory<NetworkLoader> {
  private final NetModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetModule_ProvideNetworkLoaderFactory(
      NetModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public NetworkLoader get() {
    // If the module returns null, this throws NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideNetworkLoader(okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetModule_ProvideNetworkLoaderFactory create(
      NetModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetModule_ProvideNetworkLoaderFactory(module, okHttpClientProvider);
  }

  /**
   * Proxies {@link NetModule#provideNetworkLoader(OkHttpClient)}.
   */
  public static NetworkLoader proxyProvideNetworkLoader(NetModule instance,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        instance.provideNetworkLoader(okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
