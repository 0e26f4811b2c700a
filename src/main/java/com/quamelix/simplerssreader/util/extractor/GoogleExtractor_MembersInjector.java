/*
 * Supplies GoogleExtractor's CacheManager and Context through its two package-private setters,
 * each value taken from its own provider. injectMembers performs both lookups on every call, and
 * the static methods let either value be set directly.
 */
package com.quamelix.simplerssreader.util.extractor;

import android.content.Context;

import com.quamelix.simplerssreader.util.CacheManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoogleExtractor_MembersInjector implements MembersInjector<GoogleExtractor> {
  /**
   * Source of the CacheManager, which gives the images directory.
   */
  private final Provider<CacheManager> cacheManagerProvider;

  /**
   * Source of the Context set on each extractor.
   */
  private final Provider<Context> contextProvider;

  public GoogleExtractor_MembersInjector(Provider<CacheManager> cacheManagerProvider,
      Provider<Context> contextProvider) {
    this.cacheManagerProvider = cacheManagerProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<GoogleExtractor> create(Provider<CacheManager> cacheManagerProvider,
      Provider<Context> contextProvider) {
    return new GoogleExtractor_MembersInjector(cacheManagerProvider, contextProvider);
  }

  @Override
  public void injectMembers(GoogleExtractor instance) {
    // The two setters only assign fields, so the order of these calls does not matter.
    injectSetCacheManager(instance, cacheManagerProvider.get());
    injectSetContext(instance, contextProvider.get());
  }

  /**
   * Sets the cache manager directly, without a provider lookup.
   */
  public static void injectSetCacheManager(GoogleExtractor instance, CacheManager cacheManager) {
    instance.setCacheManager(cacheManager);
  }

  /**
   * Sets the context directly, without a provider lookup.
   */
  public static void injectSetContext(GoogleExtractor instance, Context context) {
    instance.setContext(context);
  }
}
