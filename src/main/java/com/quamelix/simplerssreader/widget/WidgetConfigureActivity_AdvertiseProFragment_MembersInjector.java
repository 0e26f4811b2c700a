/*
 * Supplies an AdvertiseProFragment with its dependencies by pulling a PrefsUtility and an
 * AnalyticsEventsSender from providers. It passes each one to the fragment's package-private
 * setter. create is a static factory equal to the constructor, and the two static inject methods
 * let either dependency be set on its own.
 */
package com.quamelix.simplerssreader.widget;

import com.quamelix.simplerssreader.util.PrefsUtility;
import com.quamelix.simplerssreader.util.analytics.AnalyticsEventsSender;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetConfigureActivity_AdvertiseProFragment_MembersInjector implements MembersInjector<WidgetConfigureActivity.AdvertiseProFragment> {
  private final Provider<PrefsUtility> prefsUtilityProvider;

  private final Provider<AnalyticsEventsSender> eventsSenderProvider;

  public WidgetConfigureActivity_AdvertiseProFragment_MembersInjector(
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<AnalyticsEventsSender> eventsSenderProvider) {
    this.prefsUtilityProvider = prefsUtilityProvider;
    this.eventsSenderProvider = eventsSenderProvider;
  }

  public static MembersInjector<WidgetConfigureActivity.AdvertiseProFragment> create(
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<AnalyticsEventsSender> eventsSenderProvider) {
    return new WidgetConfigureActivity_AdvertiseProFragment_MembersInjector(prefsUtilityProvider, eventsSenderProvider);
  }

  @Override
  public void injectMembers(WidgetConfigureActivity.AdvertiseProFragment instance) {
    // Each get runs at injection time, so a fragment receives whatever its providers return then;
    // the preference helper is set before the analytics sender.
    injectSetPrefsUtility(instance, prefsUtilityProvider.get());
    injectSetEventsSender(instance, eventsSenderProvider.get());
  }

  public static void injectSetPrefsUtility(WidgetConfigureActivity.AdvertiseProFragment instance,
      PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }

  public static void injectSetEventsSender(WidgetConfigureActivity.AdvertiseProFragment instance,
      AnalyticsEventsSender eventsSender) {
    instance.setEventsSender(eventsSender);
  }
}
