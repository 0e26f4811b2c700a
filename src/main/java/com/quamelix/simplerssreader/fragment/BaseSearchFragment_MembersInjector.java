/*
 * Fills a BaseSearchFragment's analytics sender and network helper through its two @Inject
 * setters, reading each provider once per injectMembers call. onSearchClick relies on both values
 * being present.
 */
package com.quamelix.simplerssreader.fragment;

import com.quamelix.simplerssreader.util.NetworkUtil;
import com.quamelix.simplerssreader.util.analytics.AnalyticsEventsSender;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseSearchFragment_MembersInjector implements MembersInjector<BaseSearchFragment> {
  private final Provider<AnalyticsEventsSender> eventsSenderProvider;

  private final Provider<NetworkUtil> networkUtilProvider;

  public BaseSearchFragment_MembersInjector(
      Provider<AnalyticsEventsSender> eventsSenderProvider,
      Provider<NetworkUtil> networkUtilProvider) {
    this.eventsSenderProvider = eventsSenderProvider;
    this.networkUtilProvider = networkUtilProvider;
  }

  public static MembersInjector<BaseSearchFragment> create(
      Provider<AnalyticsEventsSender> eventsSenderProvider,
      Provider<NetworkUtil> networkUtilProvider) {
    return new BaseSearchFragment_MembersInjector(eventsSenderProvider, networkUtilProvider);
  }

  @Override
  public void injectMembers(BaseSearchFragment instance) {
    // Both setters run before this method returns, so after a completed injection the fragment
    // never holds one value without the other.
    injectSetEventsSender(instance, eventsSenderProvider.get());
    injectSetNetworkUtil(instance, networkUtilProvider.get());
  }

  /**
   * The static helpers let a caller inject a value it already holds, without a provider.
   */
  public static void injectSetEventsSender(
      BaseSearchFragment instance, AnalyticsEventsSender eventsSender) {
    instance.setEventsSender(eventsSender);
  }

  public static void injectSetNetworkUtil(BaseSearchFragment instance, NetworkUtil networkUtil) {
    instance.setNetworkUtil(networkUtil);
  }
}
