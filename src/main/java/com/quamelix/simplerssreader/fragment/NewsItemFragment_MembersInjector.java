/*
 * Performs setter injection for NewsItemFragment using six providers captured either by the
 * constructor or by the static create factory. Each injectMembers call asks every provider for a
 * value and hands it to the fragment's matching @Inject setter through a static helper. The order
 * is fixed: application context, HTML utility, data storage manager, network utility, preferences,
 * then app utility. The static helpers can also be called on their own to set a single dependency.
 */
package com.quamelix.simplerssreader.fragment;

import android.content.Context;

import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.HtmlUtility;
import com.quamelix.simplerssreader.util.NetworkUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsItemFragment_MembersInjector
        implements MembersInjector<NewsItemFragment> {
    private final Provider<Context> appContextProvider;
    private final Provider<HtmlUtility> htmlUtilityProvider;
    private final Provider<DataStorageManager> dataStorageManagerProvider;
    private final Provider<NetworkUtil> networkUtilProvider;
    private final Provider<PrefsUtility> prefsUtilityProvider;
    private final Provider<AppUtil> appUtilProvider;

    /**
     * Stores the providers without calling them; no values are obtained until injectMembers runs.
     */
    public NewsItemFragment_MembersInjector(Provider<Context> appContextProvider,
            Provider<HtmlUtility> htmlUtilityProvider,
            Provider<DataStorageManager> dataStorageManagerProvider,
            Provider<NetworkUtil> networkUtilProvider,
            Provider<PrefsUtility> prefsUtilityProvider,
            Provider<AppUtil> appUtilProvider) {
        this.appContextProvider = appContextProvider;
        this.htmlUtilityProvider = htmlUtilityProvider;
        this.dataStorageManagerProvider = dataStorageManagerProvider;
        this.networkUtilProvider = networkUtilProvider;
        this.prefsUtilityProvider = prefsUtilityProvider;
        this.appUtilProvider = appUtilProvider;
    }

    /**
     * Factory equivalent to the constructor, returned as the MembersInjector interface.
     */
    public static MembersInjector<NewsItemFragment> create(
            Provider<Context> appContextProvider,
            Provider<HtmlUtility> htmlUtilityProvider,
            Provider<DataStorageManager> dataStorageManagerProvider,
            Provider<NetworkUtil> networkUtilProvider,
            Provider<PrefsUtility> prefsUtilityProvider,
            Provider<AppUtil> appUtilProvider) {
        return new NewsItemFragment_MembersInjector(appContextProvider,
                htmlUtilityProvider,
                dataStorageManagerProvider,
                networkUtilProvider,
                prefsUtilityProvider,
                appUtilProvider);
    }

    /**
     * NewsItemFragment runs this from its constructor through the app component, so each
     * provider's get() is called during fragment construction.
     */
    @Override
    public void injectMembers(NewsItemFragment instance) {
        // Each helper calls a package-private setter, which is why this class must stay in the
        // fragment's package.
        injectSetAppContext(instance, appContextProvider.get());
        injectSetHtmlUtility(instance, htmlUtilityProvider.get());
        injectSetDataStorageManager(instance, dataStorageManagerProvider.get());
        injectSetNetworkUtil(instance, networkUtilProvider.get());
        injectSetPrefsUtility(instance, prefsUtilityProvider.get());
        injectSetAppUtil(instance, appUtilProvider.get());
    }

    /**
     * The helpers add no logic of their own; any check on the value belongs in the fragment's
     * setter.
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public static void injectSetAppContext(NewsItemFragment instance, Context appContext) {
        instance.setAppContext(appContext);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public static void injectSetHtmlUtility(NewsItemFragment instance, HtmlUtility htmlUtility) {
        instance.setHtmlUtility(htmlUtility);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public static void injectSetDataStorageManager(NewsItemFragment instance, DataStorageManager dataStorageManager) {
        instance.setDataStorageManager(dataStorageManager);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public static void injectSetNetworkUtil(NewsItemFragment instance, NetworkUtil networkUtil) {
        instance.setNetworkUtil(networkUtil);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public static void injectSetPrefsUtility(NewsItemFragment instance, PrefsUtility prefsUtility) {
        instance.setPrefsUtility(prefsUtility);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public static void injectSetAppUtil(NewsItemFragment instance, AppUtil appUtil) {
        instance.setAppUtil(appUtil);
    }
}
