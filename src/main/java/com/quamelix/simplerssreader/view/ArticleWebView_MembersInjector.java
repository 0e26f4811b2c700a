/*
 * Supplies the three setter-injected dependencies of ArticleWebView for Dagger. injectMembers
 * takes one instance from each provider and passes it to the matching package-private setter,
 * which only assigns a field. ArticleWebView requests injection from initialize before it reads
 * preferences.
 */
package com.quamelix.simplerssreader.view;

import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.NetworkUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleWebView_MembersInjector implements MembersInjector<ArticleWebView> {
  /**
   * Providers are kept rather than instances, so get() is called again on each injection and the
   * provider's scope decides whether instances are shared.
   */
  private final Provider<NetworkUtil> networkUtilProvider;

  private final Provider<PrefsUtility> prefsUtilityProvider;

  private final Provider<AppUtil> appUtilProvider;

  public ArticleWebView_MembersInjector(
      Provider<NetworkUtil> networkUtilProvider,
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<AppUtil> appUtilProvider) {
    this.networkUtilProvider = networkUtilProvider;
    this.prefsUtilityProvider = prefsUtilityProvider;
    this.appUtilProvider = appUtilProvider;
  }

  public static MembersInjector<ArticleWebView> create(
      Provider<NetworkUtil> networkUtilProvider,
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<AppUtil> appUtilProvider) {
    return new ArticleWebView_MembersInjector(
        networkUtilProvider, prefsUtilityProvider, appUtilProvider);
  }

  @Override
  public void injectMembers(ArticleWebView instance) {
    // The order of these calls does not matter, because each setter only assigns its own field.
    injectSetNetworkUtil(instance, networkUtilProvider.get());
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
    injectSetAppUtil(instance, appUtilProvider.get());
  }

  /**
   * The static helpers let a caller inject one member with a given instance, without going through
   * the providers.
   */
  public static void injectSetAppUtil(ArticleWebView instance, AppUtil appUtil) {
    instance.setAppUtil(appUtil);
  }

  public static void injectSetNetworkUtil(ArticleWebView instance, NetworkUtil networkUtil) {
    instance.setNetworkUtil(networkUtil);
  }

  public static void injectSetPrefsUtility(ArticleWebView instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }
}
