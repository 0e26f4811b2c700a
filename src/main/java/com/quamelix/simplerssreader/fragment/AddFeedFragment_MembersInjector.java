/*
 * Sets AddFeedFragment's analytics sender and storage manager through its package-private @Inject
 * setters. The providers are kept from construction and resolved inside injectMembers, the events
 * sender first and then the storage manager. The static methods let callers set one dependency
 * with a value they already hold.
 */
package com.quamelix.simplerssreader.fragment;

import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.util.analytics.AnalyticsEventsSender;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddFeedFragment_MembersInjector implements MembersInjector<AddFeedFragment> {
  private final Provider<AnalyticsEventsSender> eventsSenderProvider;

  private final Provider<DataStorageManager> dataStorageManagerProvider;

  public AddFeedFragment_MembersInjector(
      Provider<AnalyticsEventsSender> eventsSenderProvider,
      Provider<DataStorageManager> dataStorageManagerProvider) {
    this.eventsSenderProvider = eventsSenderProvider;
    this.dataStorageManagerProvider = dataStorageManagerProvider;
  }

  public static MembersInjector<AddFeedFragment> create(
      Provider<AnalyticsEventsSender> eventsSenderProvider,
      Provider<DataStorageManager> dataStorageManagerProvider) {
    return new AddFeedFragment_MembersInjector(eventsSenderProvider, dataStorageManagerProvider);
  }

  /**
   * Both dependencies must be set before the add button is tapped, because its listener calls them
   * without null checks. The fragment's onCreate runs this through the app component.
   */
  @Override
  public void injectMembers(AddFeedFragment instance) {
    injectSetEventsSender(instance, eventsSenderProvider.get());
    injectSetDataStorageManager(instance, dataStorageManagerProvider.get());
  }

  public static void injectSetEventsSender(
      AddFeedFragment instance, AnalyticsEventsSender eventsSender) {
    instance.setEventsSender(eventsSender);
  }

  public static void injectSetDataStorageManager(
      AddFeedFragment instance, DataStorageManager dataStorageManager) {
    instance.setDataStorageManager(dataStorageManager);
  }
}
