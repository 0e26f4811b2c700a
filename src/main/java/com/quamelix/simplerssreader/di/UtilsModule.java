/*
 * Builds the app's helper objects from bindings other modules supply: Context, SharedPreferences
 * and Resources from AppModule, and NetworkLoader from NetModule. PrefsUtility is at the center,
 * built from the Context and the default SharedPreferences. NotificationUtil, AppUtil,
 * HtmlUtility, OpmlHandler and ScheduleManager each receive that same @Singleton instance.
 */
package com.quamelix.simplerssreader.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.service.ScheduleManager;
import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.CacheManager;
import com.quamelix.simplerssreader.util.HtmlUtility;
import com.quamelix.simplerssreader.util.NetworkLoader;
import com.quamelix.simplerssreader.util.NotificationUtil;
import com.quamelix.simplerssreader.util.OpmlHandler;
import com.quamelix.simplerssreader.util.PrefsUtility;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@SuppressWarnings("unused")
@Module
class UtilsModule {
    @Singleton
    @Provides
    NotificationUtil provideNotificationUtil(@NonNull Context context, @NonNull PrefsUtility prefsUtility) {
        return new NotificationUtil(context, prefsUtility);
    }

    @Singleton
    @Provides
    AppUtil provideAppUtil(@NonNull Context context, @NonNull PrefsUtility prefsUtility) {
        return new AppUtil(context, prefsUtility);
    }

    @Singleton
    @Provides
    CacheManager provideCacheManager(@NonNull Context context) {
        return new CacheManager(context);
    }

    @Singleton
    @Provides
    DataStorageManager provideDataStorageManager() {
        return new DataStorageManager();
    }

    @Singleton
    @Provides
    HtmlUtility provideHtmlUtility(@NonNull NetworkLoader networkLoader, @NonNull PrefsUtility prefsUtility, @NonNull Resources resources) {
        // The rtl_enabled flag is read once, when HtmlUtility is first built; because the binding
        // is @Singleton, a later change in that resource does not reach the existing instance.
        boolean rtlEnabled = resources.getBoolean(R.bool.rtl_enabled);
        return new HtmlUtility(networkLoader, prefsUtility, rtlEnabled);
    }

    @Singleton
    @Provides
    OpmlHandler provideOpmlHandler(@NonNull Context context, @NonNull PrefsUtility prefsUtility) {
        return new OpmlHandler(context, prefsUtility);
    }

    @Singleton
    @Provides
    PrefsUtility providePrefsUtility(@NonNull Context context, @NonNull SharedPreferences sharedPreferences) {
        return new PrefsUtility(context, sharedPreferences);
    }

    @Singleton
    @Provides
    ScheduleManager provideScheduleManager(@NonNull Context context, @NonNull PrefsUtility prefsUtility) {
        return new ScheduleManager(context, prefsUtility);
    }
}
