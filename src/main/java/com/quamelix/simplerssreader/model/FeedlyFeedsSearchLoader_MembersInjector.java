/*
 * Fills a FeedlyFeedsSearchLoader's NetworkLoader for the dagger MembersInjector contract.
 * injectMembers asks the stored provider for an instance and passes it to the loader's
 * package-private setter.
 */
package com.quamelix.simplerssreader.model;

import com.quamelix.simplerssreader.util.NetworkLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedlyFeedsSearchLoader_MembersInjector implements MembersInjector<FeedlyFeedsSearchLoader> {
  private final Provider<NetworkLoader> networkLoaderProvider;

  public FeedlyFeedsSearchLoader_MembersInjector(Provider<NetworkLoader> networkLoaderProvider) {  
    this.networkLoaderProvider = networkLoaderProvider;
  }

  public static MembersInjector<FeedlyFeedsSearchLoader> create(Provider<NetworkLoader> networkLoaderProvider) {  
      return new FeedlyFeedsSearchLoader_MembersInjector(networkLoaderProvider);
  }

  public static void injectSetNetworkLoader(FeedlyFeedsSearchLoader instance, NetworkLoader networkLoader) {  
    instance.setNetworkLoader(networkLoader);
  }

  @Override
  public void injectMembers(FeedlyFeedsSearchLoader instance) {  
    // Asks the provider on every call, so whether loaders share one NetworkLoader depends on how
    // the provider is scoped.
    injectSetNetworkLoader(instance, networkLoaderProvider.get());
  }
}
