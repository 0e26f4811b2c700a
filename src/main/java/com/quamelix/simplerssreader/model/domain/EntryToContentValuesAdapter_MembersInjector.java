/*
 * Dagger members injector for EntryToContentValuesAdapter: injectMembers takes an HtmlUtility from
 * the provider and passes it through the adapter's package-private setter.
 */
package com.quamelix.simplerssreader.model.domain;

import com.quamelix.simplerssreader.util.HtmlUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EntryToContentValuesAdapter_MembersInjector implements MembersInjector<EntryToContentValuesAdapter> {
  private final Provider<HtmlUtility> htmlUtilityProvider;

  public EntryToContentValuesAdapter_MembersInjector(Provider<HtmlUtility> htmlUtilityProvider) {  
    this.htmlUtilityProvider = htmlUtilityProvider;
  }

  public static MembersInjector<EntryToContentValuesAdapter> create(Provider<HtmlUtility> htmlUtilityProvider) {  
      return new EntryToContentValuesAdapter_MembersInjector(htmlUtilityProvider);
  }

  @Override
  public void injectMembers(EntryToContentValuesAdapter instance) {  
    // The provider is asked once per call, so whether adapters share one HtmlUtility depends on
    // the provider's scope.
    injectSetHtmlUtility(instance, htmlUtilityProvider.get());
  }

  public static void injectSetHtmlUtility(EntryToContentValuesAdapter instance, HtmlUtility htmlUtility) {
    instance.setHtmlUtility(htmlUtility);
  }
}
