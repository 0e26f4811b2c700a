/*
 * Supplies an EntryOptionsDialog with three objects through Dagger's MembersInjector contract: a
 * DataStorageManager, an AppUtil and a PrefsUtility. It holds one Provider for each and, when
 * asked to inject an instance, fetches a value from each Provider and hands it to the matching
 * setter on the dialog. The static inject methods let other code set a single dependency without
 * building an injector.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EntryOptionsDialog_MembersInjector implements MembersInjector<EntryOptionsDialog> {
  private final Provider<DataStorageManager> dataStorageManagerProvider;

  private final Provider<AppUtil> appUtilProvider;

  private final Provider<PrefsUtility> prefsUtilityProvider;

  /**
   * The Providers are only stored here; nothing is fetched until injectMembers runs.
   */
  public EntryOptionsDialog_MembersInjector(Provider<DataStorageManager> dataStorageManagerProvider, Provider<AppUtil> appUtilProvider, Provider<PrefsUtility> prefsUtilityProvider) {  
    this.dataStorageManagerProvider = dataStorageManagerProvider;
    this.appUtilProvider = appUtilProvider;
    this.prefsUtilityProvider = prefsUtilityProvider;
  }

  public static MembersInjector<EntryOptionsDialog> create(Provider<DataStorageManager> dataStorageManagerProvider, Provider<AppUtil> appUtilProvider, Provider<PrefsUtility> prefsUtilityProvider) {  
      return new EntryOptionsDialog_MembersInjector(dataStorageManagerProvider, appUtilProvider, prefsUtilityProvider);
  }

  @Override
  public void injectMembers(EntryOptionsDialog instance) {  
    // A fresh get() runs for every dialog injected, so whether two dialogs share an object depends
    // on each Provider's scope. The storage manager is set first, then the app util, then the
    // preferences.
    EntryOptionsDialog_MembersInjector.injectSetDataStorageManager(instance, dataStorageManagerProvider.get());
    EntryOptionsDialog_MembersInjector.injectSetAppUtil(instance, appUtilProvider.get());
    EntryOptionsDialog_MembersInjector.injectSetPrefsUtility(instance, prefsUtilityProvider.get());
  }

  public static void injectSetDataStorageManager(EntryOptionsDialog instance, DataStorageManager dataStorageManager) {
    instance.setDataStorageManager(dataStorageManager);
  }

  public static void injectSetAppUtil(EntryOptionsDialog instance, AppUtil appUtil) {
    instance.setAppUtil(appUtil);
  }

  public static void injectSetPrefsUtility(EntryOptionsDialog instance, PrefsUtility prefsUtility) {
    instance.setPrefsUtility(prefsUtility);
  }
}
