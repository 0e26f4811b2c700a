/*
 * Provides NetworkUtil by fetching a Context from its provider and handing it to
 * NetModule.provideNetworkUtil. The factory keeps no result, so repeated get() calls construct new
 * objects unless scoping is added around it.
 */
package com.quamelix.simplerssreader.di;

import android.content.Context;

import com.quamelix.simplerssreader.util.NetworkUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideNetworkUtilFactory implements Factory<NetworkUtil> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  public NetModule_ProvideNetworkUtilFactory(NetModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkUtil get() {
    // checkNotNull turns a null return into a NullPointerException with the fixed message.
    return Preconditions.checkNotNull(
        module.provideNetworkUtil(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetModule_ProvideNetworkUtilFactory create(
      NetModule module, Provider<Context> contextProvider) {
    return new NetModule_ProvideNetworkUtilFactory(module, contextProvider);
  }

  /**
   * Proxies {@link NetModule#provideNetworkUtil(Context)}.
   */
  public static NetworkUtil proxyProvideNetworkUtil(NetModule instance, Context context) {
    // In this direct variant the caller supplies the Context, and no provider is consulted.
    return Preconditions.checkNotNull(
        instance.provideNetworkUtil(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
