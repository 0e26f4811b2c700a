/*
 * Both the instance get() and the static proxy pass the module result through checkNotNull with
 * the same message, so a provideNotificationUtil that returns null fails at provision time with a
 * NullPointerException. The PrefsUtility comes from whichever provider was given to the
 * constructor; when that is the component's scoped provider, every NotificationUtil shares the
 * single PrefsUtility.
 */
package com.quamelix.simplerssreader.di;

import android.content.Context;

import com.quamelix.simplerssreader.util.NotificationUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a NotificationUtil from the context and the PrefsUtility provider. Each get() calls
 * provideNotificationUtil again; this class caches nothing.
 */
public final class UtilsModule_ProvideNotificationUtilFactory
    implements Factory<NotificationUtil> {
  private final UtilsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PrefsUtility> prefsUtilityProvider;

  public UtilsModule_ProvideNotificationUtilFactory(
      UtilsModule module,
      Provider<Context> contextProvider,
      Provider<PrefsUtility> prefsUtilityProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.prefsUtilityProvider = prefsUtilityProvider;
  }

  @Override
  public NotificationUtil get() {
    // Java evaluates arguments left to right, so Context is requested before PrefsUtility.
    // Building PrefsUtility may itself pull a Context and SharedPreferences from their own
    // providers.
    return Preconditions.checkNotNull(
        module.provideNotificationUtil(contextProvider.get(), prefsUtilityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UtilsModule_ProvideNotificationUtilFactory create(
      UtilsModule module,
      Provider<Context> contextProvider,
      Provider<PrefsUtility> prefsUtilityProvider) {
    return new UtilsModule_ProvideNotificationUtilFactory(module, contextProvider, prefsUtilityProvider);
  }

  /**
   * Proxies {@link UtilsModule#provideNotificationUtil(Context, PrefsUtility)}.
   */
  public static NotificationUtil proxyProvideNotificationUtil(UtilsModule instance, Context context,
      PrefsUtility prefsUtility) {
    // This variant is for callers that already hold a Context and a PrefsUtility: no provider is
    // consulted, but the null check still applies.
    return Preconditions.checkNotNull(
        instance.provideNotificationUtil(context, prefsUtility),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
