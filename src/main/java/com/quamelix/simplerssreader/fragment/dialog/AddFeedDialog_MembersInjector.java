/*
 * Supplies an AddFeedDialog with its two dependencies by calling the dialog's setter methods. The
 * instance built by create holds one provider per dependency. injectMembers asks each provider for
 * a value at injection time and passes it to a static helper: the analytics sender first, then the
 * storage manager. The static helpers can also be called on their own to set one dependency with a
 * value the caller already holds.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.util.analytics.AnalyticsEventsSender;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddFeedDialog_MembersInjector implements MembersInjector<AddFeedDialog> {
  private final Provider<AnalyticsEventsSender> eventsSenderProvider;

  private final Provider<DataStorageManager> dataStorageManagerProvider;

  public AddFeedDialog_MembersInjector(
      Provider<AnalyticsEventsSender> eventsSenderProvider,
      Provider<DataStorageManager> dataStorageManagerProvider) {
    this.eventsSenderProvider = eventsSenderProvider;
    this.dataStorageManagerProvider = dataStorageManagerProvider;
  }

  public static MembersInjector<AddFeedDialog> create(
      Provider<AnalyticsEventsSender> eventsSenderProvider,
      Provider<DataStorageManager> dataStorageManagerProvider) {
    return new AddFeedDialog_MembersInjector(eventsSenderProvider, dataStorageManagerProvider);
  }

  @Override
  public void injectMembers(AddFeedDialog instance) {
    injectSetEventsSender(instance, eventsSenderProvider.get());
    injectSetDataStorageManager(instance, dataStorageManagerProvider.get());
  }

  public static void injectSetEventsSender(
      AddFeedDialog instance, AnalyticsEventsSender eventsSender) {
    instance.setEventsSender(eventsSender);
  }

  public static void injectSetDataStorageManager(
      AddFeedDialog instance, DataStorageManager dataStorageManager) {
    instance.setDataStorageManager(dataStorageManager);
  }
}
