/*
 * Supplies HtmlUtility instances by handing a NetworkLoader, a PrefsUtility and Resources to
 * UtilsModule.provideHtmlUtility. The three providers are stored at construction and read only
 * inside get, so building the factory resolves none of them. The static proxy serves callers that
 * hold ready values. Both paths reject a null module result with NullPointerException.
 */
package com.quamelix.simplerssreader.di;

import android.content.res.Resources;

import com.quamelix.simplerssreader.util.HtmlUtility;
import com.quamelix.simplerssreader.util.NetworkLoader;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvideHtmlUtilityFactory implements Factory<HtmlUtility> {
  private final UtilsModule module;

  private final Provider<NetworkLoader> networkLoaderProvider;

  private final Provider<PrefsUtility> prefsUtilityProvider;

  private final Provider<Resources> resourcesProvider;

  public UtilsModule_ProvideHtmlUtilityFactory(
      UtilsModule module,
      Provider<NetworkLoader> networkLoaderProvider,
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<Resources> resourcesProvider) {
    this.module = module;
    this.networkLoaderProvider = networkLoaderProvider;
    this.prefsUtilityProvider = prefsUtilityProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public static UtilsModule_ProvideHtmlUtilityFactory create(
      UtilsModule module,
      Provider<NetworkLoader> networkLoaderProvider,
      Provider<PrefsUtility> prefsUtilityProvider,
      Provider<Resources> resourcesProvider) {
    return new UtilsModule_ProvideHtmlUtilityFactory(
        module, networkLoaderProvider, prefsUtilityProvider, resourcesProvider);
  }

  /**
   * The argument order must match the module method: loader, then preferences helper, then
   * resources.
   */
  public static HtmlUtility proxyProvideHtmlUtility(
      UtilsModule instance,
      NetworkLoader networkLoader,
      PrefsUtility prefsUtility,
      Resources resources) {
    return Preconditions.checkNotNull(
        instance.provideHtmlUtility(networkLoader, prefsUtility, resources),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The three providers are resolved left to right, in the order shown, before the module method
   * runs. A failure in any of them stops the call before provideHtmlUtility is reached.
   */
  @Override
  public HtmlUtility get() {
    return Preconditions.checkNotNull(
        module.provideHtmlUtility(
            networkLoaderProvider.get(), prefsUtilityProvider.get(), resourcesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
