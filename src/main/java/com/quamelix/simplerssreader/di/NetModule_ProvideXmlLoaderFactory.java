/*
 * Provides XmlLoader by reading a NetworkLoader from the injected provider and passing it to
 * NetModule.provideXmlLoader. Both get() and the static proxy run the module method through
 * checkNotNull, so a null result ends in NullPointerException instead of a null binding.
 */
package com.quamelix.simplerssreader.di;

import com.quamelix.simplerssreader.model.XmlLoader;
import com.quamelix.simplerssreader.util.NetworkLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideXmlLoaderFactory implements Factory<XmlLoader> {
  private final NetModule module;

  private final Provider<NetworkLoader> networkLoaderProvider;

  /**
   * This holds only the module and the provider; nothing is created until get() is called.
   */
  public NetModule_ProvideXmlLoaderFactory(
      NetModule module, Provider<NetworkLoader> networkLoaderProvider) {
    this.module = module;
    this.networkLoaderProvider = networkLoaderProvider;
  }

  @Override
  public XmlLoader get() {
    return Preconditions.checkNotNull(
        module.provideXmlLoader(networkLoaderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetModule_ProvideXmlLoaderFactory create(
      NetModule module, Provider<NetworkLoader> networkLoaderProvider) {
    return new NetModule_ProvideXmlLoaderFactory(module, networkLoaderProvider);
  }

  /**
   * Proxies {@link NetModule#provideXmlLoader(NetworkLoader)}.
   */
  public static XmlLoader proxyProvideXmlLoader(NetModule instance, NetworkLoader networkLoader) {
    return Preconditions.checkNotNull(
        instance.provideXmlLoader(networkLoader),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
