/*
 * Dagger MembersInjector for GroupListDialog. It holds one Provider for the analytics sender and
 * one for the storage manager. Each injectMembers call gets a value from both and passes them to
 * the dialog's package-private setters, which works because this class shares the dialog's
 * package.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.util.analytics.AnalyticsEventsSender;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupListDialog_MembersInjector implements MembersInjector<GroupListDialog> {
  private final Provider<AnalyticsEventsSender> eventsSenderProvider;

  private final Provider<DataStorageManager> dataStorageManagerProvider;

  public GroupListDialog_MembersInjector(Provider<AnalyticsEventsSender> eventsSenderProvider, Provider<DataStorageManager> dataStorageManagerProvider) {  
    this.eventsSenderProvider = eventsSenderProvider;
    this.dataStorageManagerProvider = dataStorageManagerProvider;
  }

  public static MembersInjector<GroupListDialog> create(Provider<AnalyticsEventsSender> eventsSenderProvider, Provider<DataStorageManager> dataStorageManagerProvider) {  
      return new GroupListDialog_MembersInjector(eventsSenderProvider, dataStorageManagerProvider);
  }

  @Override
  public void injectMembers(GroupListDialog instance) {  
    // The analytics sender is set before the storage manager. Neither setter depends on the other,
    // and a fresh get() runs for every dialog injected.
    GroupListDialog_MembersInjector.injectSetEventsSender(instance, eventsSenderProvider.get());
    GroupListDialog_MembersInjector.injectSetDataStorageManager(instance, dataStorageManagerProvider.get());
  }

  public static void injectSetEventsSender(GroupListDialog instance, AnalyticsEventsSender eventsSender) {
    instance.setEventsSender(eventsSender);
  }

  public static void injectSetDataStorageManager(GroupListDialog instance, DataStorageManager dataStorageManager) {
    instance.setDataStorageManager(dataStorageManager);
  }
}
