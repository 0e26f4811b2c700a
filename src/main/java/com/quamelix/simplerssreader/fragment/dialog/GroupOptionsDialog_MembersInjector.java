/*
 * Supplies a GroupOptionsDialog with its DataStorageManager: injectMembers takes one from the held
 * Provider on each call and passes it to the dialog's package-private setter, and the static
 * injectSetDataStorageManager does the same with a manager the caller already has.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import com.quamelix.simplerssreader.provider.util.DataStorageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupOptionsDialog_MembersInjector implements MembersInjector<GroupOptionsDialog> {
  private final Provider<DataStorageManager> dataStorageManagerProvider;

  public GroupOptionsDialog_MembersInjector(Provider<DataStorageManager> dataStorageManagerProvider) {
    this.dataStorageManagerProvider = dataStorageManagerProvider;
  }

  public static MembersInjector<GroupOptionsDialog> create(Provider<DataStorageManager> dataStorageManagerProvider) {
    return new GroupOptionsDialog_MembersInjector(dataStorageManagerProvider);}

  @Override
  public void injectMembers(GroupOptionsDialog instance) {
    // get() runs on every injection, so each dialog receives whatever instance the provider yields
    // at that moment.
    injectSetDataStorageManager(instance, dataStorageManagerProvider.get());
  }

  public static void injectSetDataStorageManager(GroupOptionsDialog instance, DataStorageManager dataStorageManager) {
    instance.setDataStorageManager(dataStorageManager);
  }
}
