/*
 * Sets AboutFragment's two dependencies by calling its @Inject setters with values from the stored
 * providers. injectMembers resolves and sets AppUtil before it resolves HtmlUtility. The static
 * inject methods let callers pass a ready value to one setter at a time.
 */
package com.quamelix.simplerssreader.fragment;

import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.HtmlUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutFragment_MembersInjector implements MembersInjector<AboutFragment> {
  private final Provider<AppUtil> appUtilProvider;

  private final Provider<HtmlUtility> htmlUtilityProvider;

  public AboutFragment_MembersInjector(
      Provider<AppUtil> appUtilProvider, Provider<HtmlUtility> htmlUtilityProvider) {
    this.appUtilProvider = appUtilProvider;
    this.htmlUtilityProvider = htmlUtilityProvider;
  }

  public static MembersInjector<AboutFragment> create(
      Provider<AppUtil> appUtilProvider, Provider<HtmlUtility> htmlUtilityProvider) {
    return new AboutFragment_MembersInjector(appUtilProvider, htmlUtilityProvider);
  }

  /**
   * Each call resolves both providers afresh.
   */
  @Override
  public void injectMembers(AboutFragment instance) {
    injectSetAppUtil(instance, appUtilProvider.get());
    injectSetHtmlUtility(instance, htmlUtilityProvider.get());
  }

  /**
   * Must be in the fragment's package, because the setters are package-private.
   */
  public static void injectSetAppUtil(AboutFragment instance, AppUtil appUtil) {
    instance.setAppUtil(appUtil);
  }

  public static void injectSetHtmlUtility(AboutFragment instance, HtmlUtility htmlUtility) {
    instance.setHtmlUtility(htmlUtility);
  }
}
