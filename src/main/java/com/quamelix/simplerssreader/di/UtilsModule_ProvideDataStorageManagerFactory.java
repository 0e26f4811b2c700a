/*
 * Supplies DataStorageManager instances from UtilsModule.provideDataStorageManager, which takes no
 * arguments, so the factory holds only the module. get and the static proxy make the same call,
 * and both throw NullPointerException when the module returns null.
 */
package com.quamelix.simplerssreader.di;

import com.quamelix.simplerssreader.provider.util.DataStorageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilsModule_ProvideDataStorageManagerFactory
    implements Factory<DataStorageManager> {
  private final UtilsModule module;

  public UtilsModule_ProvideDataStorageManagerFactory(UtilsModule module) {
    this.module = module;
  }

  public static UtilsModule_ProvideDataStorageManagerFactory create(UtilsModule module) {
    return new UtilsModule_ProvideDataStorageManagerFactory(module);
  }

  public static DataStorageManager proxyProvideDataStorageManager(UtilsModule instance) {
    return Preconditions.checkNotNull(
        instance.provideDataStorageManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Runs the module method anew on every call; this class keeps no instance.
   */
  @Override
  public DataStorageManager get() {
    return Preconditions.checkNotNull(
        module.provideDataStorageManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
