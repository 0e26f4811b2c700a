/*
 * Supplies RssContentProvider's CacheManager: injectMembers takes an instance from the held
 * Provider and hands it to the provider's setCacheManager.
 */
package com.quamelix.simplerssreader.provider;

import com.quamelix.simplerssreader.util.CacheManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RssContentProvider_MembersInjector implements MembersInjector<RssContentProvider> {
    private final Provider<CacheManager> cacheManagerProvider;

    public RssContentProvider_MembersInjector(Provider<CacheManager> cacheManagerProvider) {
        this.cacheManagerProvider = cacheManagerProvider;
    }

    public static MembersInjector<RssContentProvider> create(Provider<CacheManager> cacheManagerProvider) {
        return new RssContentProvider_MembersInjector(cacheManagerProvider);
    }

    @Override
    public void injectMembers(RssContentProvider instance) {
        // get() is called on each injection, so each provider instance receives whatever the
        // Provider returns at that moment.
        injectSetCacheManager(instance, cacheManagerProvider.get());
    }

    public static void injectSetCacheManager(RssContentProvider instance, CacheManager cacheManager) {
        instance.setCacheManager(cacheManager);
    }
}
