/*
 * Supplies DefaultArticleExtractor's NetworkLoader by passing a value taken from the provider to
 * the extractor's package-private setter. One provider lookup is made per injectMembers call.
 */
package com.quamelix.simplerssreader.util.extractor;

import com.quamelix.simplerssreader.util.NetworkLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DefaultArticleExtractor_MembersInjector implements MembersInjector<DefaultArticleExtractor> {
  /**
   * The source of the NetworkLoader handed to each extractor.
   */
  private final Provider<NetworkLoader> networkLoaderProvider;

  public DefaultArticleExtractor_MembersInjector(Provider<NetworkLoader> networkLoaderProvider) {
    this.networkLoaderProvider = networkLoaderProvider;
  }

  public static MembersInjector<DefaultArticleExtractor> create(Provider<NetworkLoader> networkLoaderProvider) {
    return new DefaultArticleExtractor_MembersInjector(networkLoaderProvider);
  }

  @Override
  public void injectMembers(DefaultArticleExtractor instance) {
    // The loader is requested from the provider on each injection.
    injectSetNetworkLoader(instance, networkLoaderProvider.get());
  }

  /**
   * Lets a caller that already has a NetworkLoader set it without going through a provider.
   */
  public static void injectSetNetworkLoader(DefaultArticleExtractor instance, NetworkLoader networkLoader) {
    instance.setNetworkLoader(networkLoader);
  }
}
