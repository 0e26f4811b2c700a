/*
 * Sets the NetworkLoader and HtmlUtility on a GoogleFeedsSearchLoader by taking each from its
 * provider and calling the matching setter. The loader's constructor triggers this injection, so
 * both are set before loadInBackground can use them.
 */
package com.quamelix.simplerssreader.model;

import com.quamelix.simplerssreader.util.HtmlUtility;
import com.quamelix.simplerssreader.util.NetworkLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoogleFeedsSearchLoader_MembersInjector implements MembersInjector<GoogleFeedsSearchLoader> {
  private final Provider<NetworkLoader> networkLoaderProvider;

  private final Provider<HtmlUtility> htmlUtilityProvider;

  public GoogleFeedsSearchLoader_MembersInjector(
      Provider<NetworkLoader> networkLoaderProvider, Provider<HtmlUtility> htmlUtilityProvider) {
    this.networkLoaderProvider = networkLoaderProvider;
    this.htmlUtilityProvider = htmlUtilityProvider;
  }

  public static MembersInjector<GoogleFeedsSearchLoader> create(
      Provider<NetworkLoader> networkLoaderProvider, Provider<HtmlUtility> htmlUtilityProvider) {
    return new GoogleFeedsSearchLoader_MembersInjector(networkLoaderProvider, htmlUtilityProvider);
  }

  /**
   * The network loader is set before the HTML helper; neither setter depends on the other, so the
   * order has no effect.
   */
  @Override
  public void injectMembers(GoogleFeedsSearchLoader instance) {
    injectSetNetworkLoader(instance, networkLoaderProvider.get());
    injectSetHtmlUtility(instance, htmlUtilityProvider.get());
  }

  public static void injectSetNetworkLoader(
      GoogleFeedsSearchLoader instance, NetworkLoader networkLoader) {
    instance.setNetworkLoader(networkLoader);
  }

  public static void injectSetHtmlUtility(
      GoogleFeedsSearchLoader instance, HtmlUtility htmlUtility) {
    instance.setHtmlUtility(htmlUtility);
  }
}
