/*
 * Dagger MembersInjector for FeedOptionsDialog. Each time injectMembers runs, it gets a storage
 * manager from its Provider and passes it to the dialog's package-private setter. This class can
 * reach that setter only because it shares the dialog's package.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import com.quamelix.simplerssreader.provider.util.DataStorageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedOptionsDialog_MembersInjector implements MembersInjector<FeedOptionsDialog> {
  private final Provider<DataStorageManager> dataStorageManagerProvider;

  public FeedOptionsDialog_MembersInjector(Provider<DataStorageManager> dataStorageManagerProvider) {  
    this.dataStorageManagerProvider = dataStorageManagerProvider;
  }

  public static MembersInjector<FeedOptionsDialog> create(Provider<DataStorageManager> dataStorageManagerProvider) {  
      return new FeedOptionsDialog_MembersInjector(dataStorageManagerProvider);
  }

  @Override
  public void injectMembers(FeedOptionsDialog instance) {  
    FeedOptionsDialog_MembersInjector.injectSetDataStorageManager(instance, dataStorageManagerProvider.get());
  }

  /**
   * Static, so a single dependency can be set without an injector instance.
   */
  public static void injectSetDataStorageManager(FeedOptionsDialog instance, DataStorageManager dataStorageManager) {
    instance.setDataStorageManager(dataStorageManager);
  }
}
