/*
 * Supplies ArticleLoader's PrefsUtility by passing a value taken from the provider to the loader's
 * package-private setter. injectMembers asks the provider once per call and does nothing else.
 */
package com.quamelix.simplerssreader.util.extractor;

import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleLoader_MembersInjector implements MembersInjector<ArticleLoader> {
  /**
   * The source of the PrefsUtility handed to each instance.
   */
  private final Provider<PrefsUtility> prefsUtilityProvider;

  public ArticleLoader_MembersInjector(Provider<PrefsUtility> prefsUtilityProvider) {
    this.prefsUtilityProvider = prefsUtilityProvider;
  }

  public static MembersInjector<ArticleLoader> create(Provider<PrefsUtility> prefsUtilityProvider) {
    return new ArticleLoader_MembersInjector(prefsUtilityProvider);
  }

  @Override
  public void injectMembers(ArticleLoader instance) {
    // A PrefsUtility is requested here, on every injection, not when the injector is created.
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
  }

  /**
   * Lets a caller that already has a PrefsUtility set it without a provider.
   */
  public static void injectSetPrefsUtility(ArticleLoader instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }
}
