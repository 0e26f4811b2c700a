/*
 * Turns NetModule.provideFaviconDownloader into a Factory: each get() reads a Context and then a
 * NetworkLoader from the injected providers and passes them to the module method. Nothing is kept
 * here, so a second get() builds a new FaviconDownloader unless the component wraps this factory
 * in a scoped provider. The create method and the constructor are interchangeable, and the static
 * proxy skips the providers and takes the values directly.
 */
package com.quamelix.simplerssreader.di;

import android.content.Context;

import com.quamelix.simplerssreader.model.FaviconDownloader;
import com.quamelix.simplerssreader.util.NetworkLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideFaviconDownloaderFactory implements Factory<FaviconDownloader> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  private final Provider<NetworkLoader> networkLoaderProvider;

  public NetModule_ProvideFaviconDownloaderFactory(
      NetModule module,
      Provider<Context> contextProvider,
      Provider<NetworkLoader> networkLoaderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.networkLoaderProvider = networkLoaderProvider;
  }

  @Override
  public FaviconDownloader get() {
    // A null from the module method throws NullPointerException with this message, rather than
    // letting null reach an injected field.
    return Preconditions.checkNotNull(
        module.provideFaviconDownloader(contextProvider.get(), networkLoaderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetModule_ProvideFaviconDownloaderFactory create(
      NetModule module,
      Provider<Context> contextProvider,
      Provider<NetworkLoader> networkLoaderProvider) {
    return new NetModule_ProvideFaviconDownloaderFactory(module, contextProvider, networkLoaderProvider);
  }

  /**
   * Proxies {@link NetModule#provideFaviconDownloader(Context, NetworkLoader)}.
   */
  public static FaviconDownloader proxyProvideFaviconDownloader(NetModule instance, Context context,
      NetworkLoader networkLoader) {
    return Preconditions.checkNotNull(
        instance.provideFaviconDownloader(context, networkLoader),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
