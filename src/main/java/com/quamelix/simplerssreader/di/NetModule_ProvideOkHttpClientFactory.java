/*
 * Supplies the OkHttpClient from NetModule.provideOkHttpClient as a Dagger Factory that rejects a
 * null result.
 */
package com.quamelix.simplerssreader.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  public NetModule_ProvideOkHttpClientFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // No client is kept in this class, so each get() returns whatever the module returns on that
    // call.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetModule_ProvideOkHttpClientFactory create(NetModule module) {
    return new NetModule_ProvideOkHttpClientFactory(module);
  }

  /** Proxies {@link NetModule#provideOkHttpClient()}. */
  public static OkHttpClient proxyProvideOkHttpClient(NetModule instance) {
    // A null result throws NullPointerException here, as it does in get().
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
