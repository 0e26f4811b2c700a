/*
 * Dagger MembersInjector for FeedLocationOptionsDialog. It keeps a Provider of the storage manager
 * and, on each injectMembers call, fetches one value and passes it to the dialog's package-private
 * setter. That setter is reachable because both classes share this package.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import com.quamelix.simplerssreader.provider.util.DataStorageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedLocationOptionsDialog_MembersInjector implements MembersInjector<FeedLocationOptionsDialog> {
  private final Provider<DataStorageManager> dataStorageManagerProvider;

  public FeedLocationOptionsDialog_MembersInjector(Provider<DataStorageManager> dataStorageManagerProvider) {  
    this.dataStorageManagerProvider = dataStorageManagerProvider;
  }

  public static MembersInjector<FeedLocationOptionsDialog> create(Provider<DataStorageManager> dataStorageManagerProvider) {  
      return new FeedLocationOptionsDialog_MembersInjector(dataStorageManagerProvider);
  }

  @Override
  public void injectMembers(FeedLocationOptionsDialog instance) {  
    // get() runs once per injected dialog, so sharing depends on how the Provider is scoped.
    FeedLocationOptionsDialog_MembersInjector.injectSetDataStorageManager(instance, dataStorageManagerProvider.get());
  }

  public static void injectSetDataStorageManager(FeedLocationOptionsDialog instance, DataStorageManager dataStorageManager) {
    instance.setDataStorageManager(dataStorageManager);
  }
}
