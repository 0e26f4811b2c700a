/*
 * Builds CacheManager instances for Dagger, taking the Context from its Provider on each get call
 * rather than at construction, so every get returns a new CacheManager.
 */
package com.quamelix.simplerssreader.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CacheManager_Factory implements Factory<CacheManager> {
  private final Provider<Context> contextProvider;

  public CacheManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheManager get() {
    return new CacheManager(contextProvider.get());
  }

  public static CacheManager_Factory create(Provider<Context> contextProvider) {
    return new CacheManager_Factory(contextProvider);
  }
}
