/*
 * Dagger MembersInjector for GroupAddEditDialog. On each injectMembers call, it fetches a storage
 * manager from its Provider and hands it to the dialog's package-private setter, which is
 * reachable because both classes share this package.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import com.quamelix.simplerssreader.provider.util.DataStorageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupAddEditDialog_MembersInjector implements MembersInjector<GroupAddEditDialog> {
  private final Provider<DataStorageManager> dataStorageManagerProvider;

  public GroupAddEditDialog_MembersInjector(Provider<DataStorageManager> dataStorageManagerProvider) {  
    this.dataStorageManagerProvider = dataStorageManagerProvider;
  }

  public static MembersInjector<GroupAddEditDialog> create(Provider<DataStorageManager> dataStorageManagerProvider) {  
      return new GroupAddEditDialog_MembersInjector(dataStorageManagerProvider);
  }

  @Override
  public void injectMembers(GroupAddEditDialog instance) {  
    // A new get() runs per dialog, so whether dialogs share one storage manager depends on the
    // Provider's scope.
    GroupAddEditDialog_MembersInjector.injectSetDataStorageManager(instance, dataStorageManagerProvider.get());
  }

  public static void injectSetDataStorageManager(GroupAddEditDialog instance, DataStorageManager dataStorageManager) {
    instance.setDataStorageManager(dataStorageManager);
  }
}
