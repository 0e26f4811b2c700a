package com.quamelix.simplerssreader.di;

import android.content.Context;

import com.quamelix.simplerssreader.util.NotificationUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a NotificationUtil from the context and the PrefsUtility provider. Each get() calls
 * proNotificationUtil again; this class caches nothing.
 */
public final class UtilsModule_ProNotificationUtilFactory
    implements Factory<NotificationUtil> {
  private final UtilsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PrefsUtility> prefsUtilityProvider;

  public UtilsModule_ProNotificationUtilFactory(
      UtilsModule module,
      Provider<Context> contextProvider,
      Provider<PrefsUtility> prefsUtilityProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.prefsUtilityProvider = prefsUtilityProvider;
  }

  @Override
  public NotificationUtil get() {
    // Both providers are read on each call. A null return from the module throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.proNotificationUtil(contextProvider.get(), prefsUtilityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UtilsModule_ProNotificationUtilFactory create(
      UtilsModule module,
      Provider<Context> contextProvider,
      Provider<PrefsUtility> prefsUtilityProvider) {
    return new UtilsModule_ProNotificationUtilFactory(module, contextProvider, prefsUtilityProvider);
  }

  /**
   * Proxies {@link UtilsModule#proNotificationUtil(Context, PrefsUtility)}.
   */
  public static NotificationUtil proxyProNotificationUtil(UtilsModule instance, Context context,
      PrefsUtility prefsUtility) {
    return Preconditions.checkNotNull(
        instance.proNotificationUtil(context, prefsUtility),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
