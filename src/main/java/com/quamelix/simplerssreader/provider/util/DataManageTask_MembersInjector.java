/*
 * Implements Dagger's MembersInjector for DataManageTask. It holds one Provider per dependency,
 * and injectMembers takes a value from each and passes it to the matching package-private setter.
 * The static create factory and the three static inject helpers let callers build the injector, or
 * set a single member without an instance of this class.
 */
package com.quamelix.simplerssreader.provider.util;

import android.content.Context;

import com.quamelix.simplerssreader.util.CacheManager;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataManageTask_MembersInjector implements MembersInjector<DataManageTask> {
    private final Provider<CacheManager> cacheManagerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<PrefsUtility> prefsUtilityProvider;

    public DataManageTask_MembersInjector(Provider<CacheManager> cacheManagerProvider,
                                          Provider<Context> contextProvider,
                                          Provider<PrefsUtility> prefsUtilityProvider) {
        this.cacheManagerProvider = cacheManagerProvider;
        this.contextProvider = contextProvider;
        this.prefsUtilityProvider = prefsUtilityProvider;
    }

    public static MembersInjector<DataManageTask> create(Provider<CacheManager> cacheManagerProvider,
                                                         Provider<Context> contextProvider,
                                                         Provider<PrefsUtility> prefsUtilityProvider) {
        return new DataManageTask_MembersInjector(cacheManagerProvider,
                contextProvider, prefsUtilityProvider);
    }

    @Override
    public void injectMembers(DataManageTask instance) {
        // The order is cache manager, context, then preferences. Each call stands alone, and all
        // three finish before injectMembers returns.
        injectSetCacheManager(instance, cacheManagerProvider.get());
        injectSetContext(instance, contextProvider.get());
        injectSetPrefsUtility(instance, prefsUtilityProvider.get());
    }

    /**
     * These static helpers sit in the same package as DataManageTask, which lets them call its
     * non-public setters.
     */
    public static void injectSetCacheManager(DataManageTask instance,
                                             CacheManager cacheManager) {
        instance.setCacheManager(cacheManager);
    }

    public static void injectSetContext(DataManageTask instance, Context context) {
        instance.setContext(context);
    }

    public static void injectSetPrefsUtility(DataManageTask instance,
                                             PrefsUtility prefsUtility) {
        instance.setPrefsUtility(prefsUtility);
    }
}
