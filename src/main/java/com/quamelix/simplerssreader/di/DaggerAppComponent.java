/*
 * Wires the app's shared helpers into activities, fragments, dialogs, adapters, services, loaders,
 * views and widgets by setting their fields. A Builder collects three modules, and build() creates
 * the component. initialize then chains module factories into cached providers, so each helper is
 * made on first use and reused after that. Each public inject method passes its target to a
 * private helper, which sets fields through per-class members injectors using values read from the
 * providers. The analytics sender and the upgrade checker differ: a new one is built on every
 * injection that needs it.
 */
package com.quamelix.simplerssreader.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.android.gms.analytics.Tracker;
import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.App_MembersInjector;
import com.quamelix.simplerssreader.activity.ManageFeedsActivity;
import com.quamelix.simplerssreader.activity.ManageFeedsActivity_MembersInjector;
import com.quamelix.simplerssreader.activity.SettingsActivity;
import com.quamelix.simplerssreader.activity.SettingsActivity_BackupPrefsFragment_MembersInjector;
import com.quamelix.simplerssreader.activity.SettingsActivity_BasePrefsFragment_MembersInjector;
import com.quamelix.simplerssreader.activity.SettingsActivity_MembersInjector;
import com.quamelix.simplerssreader.activity.SplashActivity;
import com.quamelix.simplerssreader.activity.SplashActivity_MembersInjector;
import com.quamelix.simplerssreader.activity.TrackedActivity;
import com.quamelix.simplerssreader.activity.TrackedActivity_MembersInjector;
import com.quamelix.simplerssreader.adapter.FeedsAdapter;
import com.quamelix.simplerssreader.adapter.FeedsAdapter_MembersInjector;
import com.quamelix.simplerssreader.adapter.NewsAdvancedCursorAdapter;
import com.quamelix.simplerssreader.adapter.NewsAdvancedCursorAdapter_MembersInjector;
import com.quamelix.simplerssreader.adapter.NewsCursorAdapter;
import com.quamelix.simplerssreader.adapter.NewsCursorAdapter_MembersInjector;
import com.quamelix.simplerssreader.adapter.NewsRecyclerCursorAdapter;
import com.quamelix.simplerssreader.adapter.NewsRecyclerCursorAdapterAdvanced;
import com.quamelix.simplerssreader.adapter.NewsRecyclerCursorAdapterAdvanced_MembersInjector;
import com.quamelix.simplerssreader.adapter.NewsRecyclerCursorAdapter_MembersInjector;
import com.quamelix.simplerssreader.adapter.NewsSwipeCursorAdapter_MembersInjector;
import com.quamelix.simplerssreader.fragment.AboutFragment;
import com.quamelix.simplerssreader.fragment.AboutFragment_MembersInjector;
import com.quamelix.simplerssreader.fragment.AddFeedFragment;
import com.quamelix.simplerssreader.fragment.AddFeedFragment_MembersInjector;
import com.quamelix.simplerssreader.fragment.BaseNavigationDrawerFragment_MembersInjector;
import com.quamelix.simplerssreader.fragment.BaseSearchFragment;
import com.quamelix.simplerssreader.fragment.BaseSearchFragment_MembersInjector;
import com.quamelix.simplerssreader.fragment.NavigationDrawerFragment;
import com.quamelix.simplerssreader.fragment.NewsItemFragment;
import com.quamelix.simplerssreader.fragment.NewsItemFragment_MembersInjector;
import com.quamelix.simplerssreader.fragment.NewsListFragment;
import com.quamelix.simplerssreader.fragment.NewsListFragment_MembersInjector;
import com.quamelix.simplerssreader.fragment.NewsRecyclerFragment;
import com.quamelix.simplerssreader.fragment.NewsRecyclerFragment_MembersInjector;
import com.quamelix.simplerssreader.fragment.dialog.AddFeedDialog;
import com.quamelix.simplerssreader.fragment.dialog.AddFeedDialog_MembersInjector;
import com.quamelix.simplerssreader.fragment.dialog.ChangelogDialog;
import com.quamelix.simplerssreader.fragment.dialog.ChangelogDialog_MembersInjector;
import com.quamelix.simplerssreader.fragment.dialog.EntryOptionsDialog;
import com.quamelix.simplerssreader.fragment.dialog.EntryOptionsDialog_MembersInjector;
import com.quamelix.simplerssreader.fragment.dialog.FeedLocationOptionsDialog;
import com.quamelix.simplerssreader.fragment.dialog.FeedLocationOptionsDialog_MembersInjector;
import com.quamelix.simplerssreader.fragment.dialog.FeedOptionsDialog;
import com.quamelix.simplerssreader.fragment.dialog.FeedOptionsDialog_MembersInjector;
import com.quamelix.simplerssreader.fragment.dialog.GroupAddEditDialog;
import com.quamelix.simplerssreader.fragment.dialog.GroupAddEditDialog_MembersInjector;
import com.quamelix.simplerssreader.fragment.dialog.GroupListDialog;
import com.quamelix.simplerssreader.fragment.dialog.GroupListDialog_MembersInjector;
import com.quamelix.simplerssreader.fragment.dialog.GroupOptionsDialog;
import com.quamelix.simplerssreader.fragment.dialog.GroupOptionsDialog_MembersInjector;
import com.quamelix.simplerssreader.fragment.dialog.ImportFeedDialog;
import com.quamelix.simplerssreader.fragment.dialog.ImportFeedDialog_MembersInjector;
import com.quamelix.simplerssreader.fragment.dialog.ModernChangelogDialogFragment;
import com.quamelix.simplerssreader.fragment.dialog.ModernChangelogDialogFragment_MembersInjector;
import com.quamelix.simplerssreader.fragment.dialog.ModernFileChooserDialog;
import com.quamelix.simplerssreader.fragment.dialog.ModernFileChooserDialog_OpmlChooser_MembersInjector;
import com.quamelix.simplerssreader.fragment.dialog.ModernFileChooserDialog_SettingsBackupChooser_MembersInjector;
import com.quamelix.simplerssreader.fragment.dialog.ModernImportFeedDialog;
import com.quamelix.simplerssreader.fragment.dialog.ModernImportFeedDialog_MembersInjector;
import com.quamelix.simplerssreader.fragment.dialog.RateDialog;
import com.quamelix.simplerssreader.fragment.dialog.RateDialog_MembersInjector;
import com.quamelix.simplerssreader.model.ArticlesExtractAction;
import com.quamelix.simplerssreader.model.ArticlesExtractAction_MembersInjector;
import com.quamelix.simplerssreader.model.FaviconDownloader;
import com.quamelix.simplerssreader.model.FeedlyFeedsSearchLoader;
import com.quamelix.simplerssreader.model.FeedlyFeedsSearchLoader_MembersInjector;
import com.quamelix.simplerssreader.model.FeedsUpdateAction;
import com.quamelix.simplerssreader.model.FeedsUpdateAction_MembersInjector;
import com.quamelix.simplerssreader.model.FetchImagesAction;
import com.quamelix.simplerssreader.model.FetchImagesAction_MembersInjector;
import com.quamelix.simplerssreader.model.FetchImagesScheduler;
import com.quamelix.simplerssreader.model.GoogleFeedsSearchLoader;
import com.quamelix.simplerssreader.model.GoogleFeedsSearchLoader_MembersInjector;
import com.quamelix.simplerssreader.model.RssFeedsResolver;
import com.quamelix.simplerssreader.model.XmlLoader;
import com.quamelix.simplerssreader.model.domain.EntryToContentValuesAdapter;
import com.quamelix.simplerssreader.model.domain.EntryToContentValuesAdapter_MembersInjector;
import com.quamelix.simplerssreader.provider.RssContentProvider;
import com.quamelix.simplerssreader.provider.RssContentProvider_MembersInjector;
import com.quamelix.simplerssreader.provider.util.DataManageTask;
import com.quamelix.simplerssreader.provider.util.DataManageTask_MembersInjector;
import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.service.ArticleExtractorService;
import com.quamelix.simplerssreader.service.ArticleExtractorService_MembersInjector;
import com.quamelix.simplerssreader.service.FetchContentService;
import com.quamelix.simplerssreader.service.FetchContentService_MembersInjector;
import com.quamelix.simplerssreader.service.ScheduleManager;
import com.quamelix.simplerssreader.service.UpdateStarterJobService;
import com.quamelix.simplerssreader.service.UpdateStarterJobService_MembersInjector;
import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.CacheManager;
import com.quamelix.simplerssreader.util.ClearOldTask;
import com.quamelix.simplerssreader.util.ClearOldTask_MembersInjector;
import com.quamelix.simplerssreader.util.HtmlUtility;
import com.quamelix.simplerssreader.util.NetworkLoader;
import com.quamelix.simplerssreader.util.NetworkUtil;
import com.quamelix.simplerssreader.util.NotificationUtil;
import com.quamelix.simplerssreader.util.OpmlHandler;
import com.quamelix.simplerssreader.util.PrefsUtility;
import com.quamelix.simplerssreader.util.analytics.AnalyticsEventsSender;
import com.quamelix.simplerssreader.util.analytics.UpgradeProEventChecker;
import com.quamelix.simplerssreader.util.extractor.ArticleLoader;
import com.quamelix.simplerssreader.util.extractor.ArticleLoader_MembersInjector;
import com.quamelix.simplerssreader.util.extractor.DefaultArticleExtractor;
import com.quamelix.simplerssreader.util.extractor.DefaultArticleExtractor_MembersInjector;
import com.quamelix.simplerssreader.util.extractor.GoogleExtractor;
import com.quamelix.simplerssreader.util.extractor.GoogleExtractor_MembersInjector;
import com.quamelix.simplerssreader.view.ArticleWebView;
import com.quamelix.simplerssreader.view.ArticleWebView_MembersInjector;
import com.quamelix.simplerssreader.view.SortPopupWindow;
import com.quamelix.simplerssreader.view.SortPopupWindow_MembersInjector;
import com.quamelix.simplerssreader.widget.EntriesViewFactory;
import com.quamelix.simplerssreader.widget.EntriesViewFactory_MembersInjector;
import com.quamelix.simplerssreader.widget.EntriesWidgetProvider;
import com.quamelix.simplerssreader.widget.EntriesWidgetProvider_MembersInjector;
import com.quamelix.simplerssreader.widget.WidgetConfigureActivity;
import com.quamelix.simplerssreader.widget.WidgetConfigureActivity_AdvertiseProFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Component holding one cached provider per shared helper. Instances come only through the
 * Builder, and every inject call reads the same provider fields, so all injected targets share the
 * same helper objects for as long as this component lives.
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // Root of most provider chains. SharedPreferences, PrefsUtility, Resources, NetworkUtil,
  // CacheManager and others all receive this provider, so every helper is built against the single
  // Context it yields.
  private Provider<Context> provideContextProvider;

  // Only the PrefsUtility factory reads this provider; no injection target receives
  // SharedPreferences directly.
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  // The most widely used provider. Many targets take this one PrefsUtility, and so do
  // ScheduleManager, AppUtil, OpmlHandler, NotificationUtil and HtmlUtility, so any state it holds
  // is seen by all of them.
  private Provider<PrefsUtility> providePrefsUtilityProvider;

  // Built from Context and PrefsUtility. App, both settings fragments, FeedsUpdateAction and
  // UpdateStarterJobService receive this same scheduler object.
  private Provider<ScheduleManager> provideScheduleManagerProvider;

  // Built from Context and PrefsUtility. Besides direct injection, it also feeds each
  // UpgradeProEventChecker made by getUpgradeProEventChecker.
  private Provider<AppUtil> provideAppUtilProvider;

  // Resources taken from the Context. Only the Tracker and HtmlUtility factories use it; no target
  // gets it directly.
  private Provider<Resources> provideResourcesProvider;

  // Tracker built from Context and Resources. It is never injected directly; targets receive it
  // wrapped in a new AnalyticsEventsSender.
  private Provider<Tracker> provideTrackerProvider;

  // Built from Context and PrefsUtility. It is shared by the settings screens, tracked activities,
  // and the import and file-chooser dialogs.
  private Provider<OpmlHandler> provideOpmlHandlerProvider;

  // Shared by tracked activities, ArticleExtractorService and the three background actions that
  // take it.
  private Provider<NotificationUtil> provideNotificationUtilProvider;

  // Made from UtilsModule alone with no provider inputs, so creating it never touches Context. One
  // instance is shared by the news adapters, news fragments, and the feed, group and entry
  // dialogs.
  private Provider<DataStorageManager> provideDataStorageManagerProvider;

  // Single client from NetModule. Its only consumer is the NetworkLoader factory, so all requests
  // made through NetworkLoader share one client.
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  // Wraps the shared OkHttpClient. It is the input to HtmlUtility, XmlLoader, FaviconDownloader
  // and RssFeedsResolver, and is also injected into both search loaders and
  // DefaultArticleExtractor.
  private Provider<NetworkLoader> provideNetworkLoaderProvider;

  // Depends on NetworkLoader, PrefsUtility and Resources. The first get() therefore also creates
  // those three, and the OkHttpClient behind NetworkLoader, if nothing has asked for them yet.
  private Provider<HtmlUtility> provideHtmlUtilityProvider;

  // Needs only the Context. Fragments, FeedsUpdateAction, FetchImagesAction and ArticleWebView
  // share this one instance.
  private Provider<NetworkUtil> provideNetworkUtilProvider;

  // Needs only the Context. RssContentProvider, DataManageTask, ClearOldTask, GoogleExtractor and
  // FetchImagesAction all use this same instance.
  private Provider<CacheManager> provideCacheManagerProvider;

  // Made from NetModule with no provider inputs. ArticlesExtractAction, FeedsUpdateAction and
  // FetchContentService all schedule through this one object.
  private Provider<FetchImagesScheduler> provideFetchImagesSchedulerProvider;

  // Built on NetworkLoader; only FeedsUpdateAction receives it.
  private Provider<XmlLoader> provideXmlLoaderProvider;

  // Built from Context and NetworkLoader; only FeedsUpdateAction receives it.
  private Provider<FaviconDownloader> provideFaviconDownloaderProvider;

  // Built on NetworkLoader; FeedsUpdateAction gets it through its feeds-resolver setter.
  private Provider<RssFeedsResolver> provideRssFeedsResolverProvider;

  // Only Builder.build() calls this, after it has ensured every module field is non-null, so
  // initialize can read the builder's modules without checks.
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  // Entry point for creating the component. An AppModule must be supplied before build(); the
  // other two modules are optional.
  public static Builder builder() {
    return new Builder();
  }

  // Not cached: each call makes a new sender, but every sender wraps the same cached Tracker. For
  // example, injecting SettingsActivity twice gives two sender objects around one Tracker.
  private AnalyticsEventsSender getAnalyticsEventsSender() {
    return new AnalyticsEventsSender(provideTrackerProvider.get());
  }

  // Also rebuilt on each call. It combines the shared AppUtil and PrefsUtility with a newly made
  // AnalyticsEventsSender, so one SplashActivity injection creates two new objects.
  private UpgradeProEventChecker getUpgradeProEventChecker() {
    return new UpgradeProEventChecker(provideAppUtilProvider.get(), providePrefsUtilityProvider.get(), getAnalyticsEventsSender());
  }

  // Order matters here. Each factory receives the current value of the provider fields it depends
  // on, so every provider must be assigned before any line that passes it. Moving the
  // SharedPreferences line below the PrefsUtility line, for example, would give the PrefsUtility
  // factory a null provider. DoubleCheck makes each provider create its object lazily on the first
  // get() and return that same object afterwards.
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Context comes only from AppModule, which is why build() refuses to proceed without one.
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
    this.provideSharedPreferencesProvider = DoubleCheck.provider(AppModule_ProvideSharedPreferencesFactory.create(builder.appModule, provideContextProvider));
    // Chain example: the first get() on this provider calls the factory. That calls get() on the
    // SharedPreferences provider, which in turn gets the Context. Later calls return the cached
    // PrefsUtility without touching either.
    this.providePrefsUtilityProvider = DoubleCheck.provider(UtilsModule_ProvidePrefsUtilityFactory.create(builder.utilsModule, provideContextProvider, provideSharedPreferencesProvider));
    this.provideScheduleManagerProvider = DoubleCheck.provider(UtilsModule_ProvideScheduleManagerFactory.create(builder.utilsModule, provideContextProvider, providePrefsUtilityProvider));
    this.provideAppUtilProvider = DoubleCheck.provider(UtilsModule_ProvideAppUtilFactory.create(builder.utilsModule, provideContextProvider, providePrefsUtilityProvider));
    this.provideResourcesProvider = DoubleCheck.provider(AppModule_ProvideResourcesFactory.create(builder.appModule, provideContextProvider));
    this.provideTrackerProvider = DoubleCheck.provider(AppModule_ProvideTrackerFactory.create(builder.appModule, provideContextProvider, provideResourcesProvider));
    this.provideOpmlHandlerProvider = DoubleCheck.provider(UtilsModule_ProvideOpmlHandlerFactory.create(builder.utilsModule, provideContextProvider, providePrefsUtilityProvider));
    this.provideNotificationUtilProvider = DoubleCheck.provider(UtilsModule_ProvideNotificationUtilFactory.create(builder.utilsModule, provideContextProvider, providePrefsUtilityProvider));
    // Unlike its neighbours, this factory takes only the module, with no other providers.
    this.provideDataStorageManagerProvider = DoubleCheck.provider(UtilsModule_ProvideDataStorageManagerFactory.create(builder.utilsModule));
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetModule_ProvideOkHttpClientFactory.create(builder.netModule));
    // Must follow the OkHttpClient line because it captures that provider.
    this.provideNetworkLoaderProvider = DoubleCheck.provider(NetModule_ProvideNetworkLoaderFactory.create(builder.netModule, provideOkHttpClientProvider));
    // Placed after the NetworkLoader, PrefsUtility and Resources lines because it captures all
    // three providers.
    this.provideHtmlUtilityProvider = DoubleCheck.provider(UtilsModule_ProvideHtmlUtilityFactory.create(builder.utilsModule, provideNetworkLoaderProvider, providePrefsUtilityProvider, provideResourcesProvider));
    this.provideNetworkUtilProvider = DoubleCheck.provider(NetModule_ProvideNetworkUtilFactory.create(builder.netModule, provideContextProvider));
    this.provideCacheManagerProvider = DoubleCheck.provider(UtilsModule_ProvideCacheManagerFactory.create(builder.utilsModule, provideContextProvider));
    this.provideFetchImagesSchedulerProvider = DoubleCheck.provider(NetModule_ProvideFetchImagesSchedulerFactory.create(builder.netModule));
    // This line and the two below reuse the NetworkLoader provider captured above, so their
    // objects share one loader and one HTTP client.
    this.provideXmlLoaderProvider = DoubleCheck.provider(NetModule_ProvideXmlLoaderFactory.create(builder.netModule, provideNetworkLoaderProvider));
    this.provideFaviconDownloaderProvider = DoubleCheck.provider(NetModule_ProvideFaviconDownloaderFactory.create(builder.netModule, provideContextProvider, provideNetworkLoaderProvider));
    this.provideRssFeedsResolverProvider = DoubleCheck.provider(NetModule_ProvideRssFeedsResolverFactory.create(builder.netModule, provideNetworkLoaderProvider));
  }

  // Each public inject only delegates; the value the private helper returns is discarded.
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  // Sets PrefsUtility and then ScheduleManager. These get() calls create both singletons here if
  // nothing has requested them yet.
  private App injectApp(App instance) {
    App_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    App_MembersInjector.injectSetScheduleManager(instance, provideScheduleManagerProvider.get());
    return instance;
  }

  @Override
  public void inject(ManageFeedsActivity activity) {
    injectManageFeedsActivity(activity);
  }

  // Sets the four fields that injectTrackedActivity sets, through the TrackedActivity injector,
  // which accepts this instance. It then adds the DataStorageManager field of ManageFeedsActivity.
  private ManageFeedsActivity injectManageFeedsActivity(ManageFeedsActivity instance) {
    TrackedActivity_MembersInjector.injectSetAppUtil(instance, provideAppUtilProvider.get());
    TrackedActivity_MembersInjector.injectSetOpmlHandler(instance, provideOpmlHandlerProvider.get());
    TrackedActivity_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    TrackedActivity_MembersInjector.injectSetNotificationUtil(instance, provideNotificationUtilProvider.get());
    ManageFeedsActivity_MembersInjector.injectSetDataStorageManager(instance, provideDataStorageManagerProvider.get());
    return instance;
  }

  @Override
  public void inject(SettingsActivity.BackupPrefsFragment backupPrefsFragment) {
    injectBackupPrefsFragment(backupPrefsFragment);
  }

  @Override
  public void inject(SettingsActivity.BasePrefsFragment basePrefsFragment) {
    injectBasePrefsFragment(basePrefsFragment);
  }

  @Override
  public void inject(SettingsActivity activity) {
    injectSettingsActivity(activity);
  }

  // Sets the two BasePrefsFragment fields first, exactly as injectBasePrefsFragment does, then the
  // OpmlHandler field of BackupPrefsFragment.
  private SettingsActivity.BackupPrefsFragment injectBackupPrefsFragment(SettingsActivity.BackupPrefsFragment instance) {
    SettingsActivity_BasePrefsFragment_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    SettingsActivity_BasePrefsFragment_MembersInjector.injectSetScheduleManager(instance, provideScheduleManagerProvider.get());
    SettingsActivity_BackupPrefsFragment_MembersInjector.injectSetOpmlHandler(instance, provideOpmlHandlerProvider.get());
    return instance;
  }

  // Both fields are shared singletons, so every prefs fragment sees the same PrefsUtility and
  // ScheduleManager.
  private SettingsActivity.BasePrefsFragment injectBasePrefsFragment(SettingsActivity.BasePrefsFragment instance) {
    SettingsActivity_BasePrefsFragment_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    SettingsActivity_BasePrefsFragment_MembersInjector.injectSetScheduleManager(instance, provideScheduleManagerProvider.get());
    return instance;
  }

  // Receives a new AnalyticsEventsSender on each injection; the other three fields are the shared
  // singletons.
  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    SettingsActivity_MembersInjector.injectSetAppUtil(instance, provideAppUtilProvider.get());
    SettingsActivity_MembersInjector.injectSetEventsSender(instance, getAnalyticsEventsSender());
    SettingsActivity_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    SettingsActivity_MembersInjector.injectSetOpmlHandler(instance, provideOpmlHandlerProvider.get());
    return instance;
  }

  @Override
  public void inject(SplashActivity activity) {
    injectSplashActivity(activity);
  }

  // Its only field is a new UpgradeProEventChecker, so each SplashActivity gets its own checker
  // and sender, while the helpers inside them are shared.
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectSetUpgradeProEventChecker(instance, getUpgradeProEventChecker());
    return instance;
  }

  @Override
  public void inject(TrackedActivity activity) {
    injectTrackedActivity(activity);
  }

  // The overload is chosen by the argument's compile-time type. A ManageFeedsActivity passed as a
  // TrackedActivity reference lands here and receives only these four fields.
  private TrackedActivity injectTrackedActivity(TrackedActivity instance) {
    TrackedActivity_MembersInjector.injectSetAppUtil(instance, provideAppUtilProvider.get());
    TrackedActivity_MembersInjector.injectSetOpmlHandler(instance, provideOpmlHandlerProvider.get());
    TrackedActivity_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    TrackedActivity_MembersInjector.injectSetNotificationUtil(instance, provideNotificationUtilProvider.get());
    return instance;
  }

  @Override
  public void inject(FeedsAdapter adapter) {
    injectFeedsAdapter(adapter);
  }

  @Override
  public void inject(NewsRecyclerCursorAdapter adapter) {
    injectNewsRecyclerCursorAdapter(adapter);
  }

  @Override
  public void inject(NewsRecyclerCursorAdapterAdvanced adapter) {
    injectNewsRecyclerCursorAdapterAdvanced(adapter);
  }

  @Override
  public void inject(NewsCursorAdapter adapter) {
    injectNewsCursorAdapter(adapter);
  }

  @Override
  public void inject(NewsAdvancedCursorAdapter adapter) {
    injectNewsAdvancedCursorAdapter(adapter);
  }

  // The only field is the shared PrefsUtility.
  private FeedsAdapter injectFeedsAdapter(FeedsAdapter instance) {
    FeedsAdapter_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    return instance;
  }

  // DataStorageManager is set through the NewsSwipeCursorAdapter injector, which accepts this
  // adapter, before the adapter's own PrefsUtility field.
  private NewsRecyclerCursorAdapter injectNewsRecyclerCursorAdapter(NewsRecyclerCursorAdapter instance) {
    NewsSwipeCursorAdapter_MembersInjector.injectSetDataStorageManager(instance, provideDataStorageManagerProvider.get());
    NewsRecyclerCursorAdapter_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    return instance;
  }

  // Same two steps as injectNewsRecyclerCursorAdapter, with PrefsUtility set through the advanced
  // adapter's own injector.
  private NewsRecyclerCursorAdapterAdvanced injectNewsRecyclerCursorAdapterAdvanced(NewsRecyclerCursorAdapterAdvanced instance) {
    NewsSwipeCursorAdapter_MembersInjector.injectSetDataStorageManager(instance, provideDataStorageManagerProvider.get());
    NewsRecyclerCursorAdapterAdvanced_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    return instance;
  }

  // Receives the same two helpers as the recycler adapters, but both fields belong to
  // NewsCursorAdapter's own injector, with PrefsUtility set first.
  private NewsCursorAdapter injectNewsCursorAdapter(NewsCursorAdapter instance) {
    NewsCursorAdapter_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    NewsCursorAdapter_MembersInjector.injectSetDataStorageManager(instance, provideDataStorageManagerProvider.get());
    return instance;
  }

  private NewsAdvancedCursorAdapter injectNewsAdvancedCursorAdapter(NewsAdvancedCursorAdapter instance) {
    NewsAdvancedCursorAdapter_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    NewsAdvancedCursorAdapter_MembersInjector.injectSetDataStorageManager(instance, provideDataStorageManagerProvider.get());
    return instance;
  }

  @Override
  public void inject(AboutFragment aboutFragment) {
    injectAboutFragment(aboutFragment);
  }

  @Override
  public void inject(AddFeedFragment addFeedFragment) {
    injectAddFeedFragment(addFeedFragment);
  }

  @Override
  public void inject(BaseSearchFragment baseSearchFragment) {
    injectBaseSearchFragment(baseSearchFragment);
  }

  @Override
  public void inject(NavigationDrawerFragment navigationDrawerFragment) {
    injectNavigationDrawerFragment(navigationDrawerFragment);
  }

  @Override
  public void inject(NewsItemFragment newsItemFragment) {
    injectNewsItemFragment(newsItemFragment);
  }

  @Override
  public void inject(NewsRecyclerFragment newsRecyclerFragment) {
    injectNewsRecyclerFragment(newsRecyclerFragment);
  }

  @Override
  public void inject(NewsListFragment newsListFragment) {
    injectNewsListFragment(newsListFragment);
  }

  // Getting HtmlUtility may create NetworkLoader and OkHttpClient here if no earlier target has
  // needed them.
  private AboutFragment injectAboutFragment(AboutFragment instance) {
    AboutFragment_MembersInjector.injectSetAppUtil(instance, provideAppUtilProvider.get());
    AboutFragment_MembersInjector.injectSetHtmlUtility(instance, provideHtmlUtilityProvider.get());
    return instance;
  }

  // Gets a new analytics sender on every injection, along with the shared DataStorageManager.
  private AddFeedFragment injectAddFeedFragment(AddFeedFragment instance) {
    AddFeedFragment_MembersInjector.injectSetEventsSender(instance, getAnalyticsEventsSender());
    AddFeedFragment_MembersInjector.injectSetDataStorageManager(instance, provideDataStorageManagerProvider.get());
    return instance;
  }

  // Gets a new analytics sender plus the shared NetworkUtil.
  private BaseSearchFragment injectBaseSearchFragment(BaseSearchFragment instance) {
    BaseSearchFragment_MembersInjector.injectSetEventsSender(instance, getAnalyticsEventsSender());
    BaseSearchFragment_MembersInjector.injectSetNetworkUtil(instance, provideNetworkUtilProvider.get());
    return instance;
  }

  // Fields are set through the BaseNavigationDrawerFragment injector, which accepts
  // NavigationDrawerFragment; only PrefsUtility is supplied.
  private NavigationDrawerFragment injectNavigationDrawerFragment(NavigationDrawerFragment instance) {
    BaseNavigationDrawerFragment_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    return instance;
  }

  // The widest fragment injection, with six helpers: the Context from the Context provider, the
  // HtmlUtility chain, DataStorageManager, NetworkUtil, PrefsUtility and AppUtil.
  private NewsItemFragment injectNewsItemFragment(NewsItemFragment instance) {
    NewsItemFragment_MembersInjector.injectSetAppContext(instance, provideContextProvider.get());
    NewsItemFragment_MembersInjector.injectSetHtmlUtility(instance, provideHtmlUtilityProvider.get());
    NewsItemFragment_MembersInjector.injectSetDataStorageManager(instance, provideDataStorageManagerProvider.get());
    NewsItemFragment_MembersInjector.injectSetNetworkUtil(instance, provideNetworkUtilProvider.get());
    NewsItemFragment_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    NewsItemFragment_MembersInjector.injectSetAppUtil(instance, provideAppUtilProvider.get());
    return instance;
  }

  // Four shared helpers; no analytics sender is created for this fragment.
  private NewsRecyclerFragment injectNewsRecyclerFragment(NewsRecyclerFragment instance) {
    NewsRecyclerFragment_MembersInjector.injectSetAppUtil(instance, provideAppUtilProvider.get());
    NewsRecyclerFragment_MembersInjector.injectSetDataStorageManager(instance, provideDataStorageManagerProvider.get());
    NewsRecyclerFragment_MembersInjector.injectSetNetworkUtil(instance, provideNetworkUtilProvider.get());
    NewsRecyclerFragment_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    return instance;
  }

  // Three shared helpers, the same PrefsUtility, DataStorageManager and AppUtil instances used by
  // the adapters and NewsRecyclerFragment.
  private NewsListFragment injectNewsListFragment(NewsListFragment instance) {
    NewsListFragment_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    NewsListFragment_MembersInjector.injectSetDataStorageManager(instance, provideDataStorageManagerProvider.get());
    NewsListFragment_MembersInjector.injectSetAppUtil(instance, provideAppUtilProvider.get());
    return instance;
  }

  @Override
  public void inject(AddFeedDialog addFeedDialog) {
    injectAddFeedDialog(addFeedDialog);
  }

  @Override
  public void inject(ChangelogDialog changelogDialog) {
    injectChangelogDialog(changelogDialog);
  }

  @Override
  public void inject(EntryOptionsDialog entryOptionsDialog) {
    injectEntryOptionsDialog(entryOptionsDialog);
  }

  @Override
  public void inject(FeedLocationOptionsDialog feedLocationOptionsDialog) {
    injectFeedLocationOptionsDialog(feedLocationOptionsDialog);
  }

  @Override
  public void inject(FeedOptionsDialog feedOptionsDialog) {
    injectFeedOptionsDialog(feedOptionsDialog);
  }

  @Override
  public void inject(GroupAddEditDialog groupAddEditDialog) {
    injectGroupAddEditDialog(groupAddEditDialog);
  }

  @Override
  public void inject(GroupListDialog groupListDialog) {
    injectGroupListDialog(groupListDialog);
  }

  @Override
  public void inject(GroupOptionsDialog groupOptionsDialog) {
    injectGroupOptionsDialog(groupOptionsDialog);
  }

  @Override
  public void inject(ImportFeedDialog importFeedDialog) {
    injectImportFeedDialog(importFeedDialog);
  }

  @Override
  public void inject(ModernChangelogDialogFragment modernChangelogDialogFragment) {
    injectModernChangelogDialogFragment(modernChangelogDialogFragment);
  }

  @Override
  public void inject(ModernFileChooserDialog.OpmlChooser opmlChooser) {
    injectOpmlChooser(opmlChooser);
  }

  @Override
  public void inject(ModernFileChooserDialog.SettingsBackupChooser settingsBackupChooser) {
    injectSettingsBackupChooser(settingsBackupChooser);
  }

  @Override
  public void inject(RateDialog rateDialog) {
    injectRateDialog(rateDialog);
  }

  @Override
  public void inject(ModernImportFeedDialog modernImportFeedDialog) {
    injectModernImportFeedDialog(modernImportFeedDialog);
  }

  // A new analytics sender plus the shared DataStorageManager, the same pair AddFeedFragment
  // receives.
  private AddFeedDialog injectAddFeedDialog(AddFeedDialog instance) {
    AddFeedDialog_MembersInjector.injectSetEventsSender(instance, getAnalyticsEventsSender());
    AddFeedDialog_MembersInjector.injectSetDataStorageManager(instance, provideDataStorageManagerProvider.get());
    return instance;
  }

  // Receives PrefsUtility and the Context held by the Context provider.
  private ChangelogDialog injectChangelogDialog(ChangelogDialog instance) {
    ChangelogDialog_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    ChangelogDialog_MembersInjector.injectSetContext(instance, provideContextProvider.get());
    return instance;
  }

  // Storage, AppUtil and PrefsUtility, all shared singletons.
  private EntryOptionsDialog injectEntryOptionsDialog(EntryOptionsDialog instance) {
    EntryOptionsDialog_MembersInjector.injectSetDataStorageManager(instance, provideDataStorageManagerProvider.get());
    EntryOptionsDialog_MembersInjector.injectSetAppUtil(instance, provideAppUtilProvider.get());
    EntryOptionsDialog_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    return instance;
  }

  // This dialog and the feed, group add/edit and group options dialogs below take only
  // DataStorageManager, so they work on the same storage object as the adapters and fragments.
  private FeedLocationOptionsDialog injectFeedLocationOptionsDialog(FeedLocationOptionsDialog instance) {
    FeedLocationOptionsDialog_MembersInjector.injectSetDataStorageManager(instance, provideDataStorageManagerProvider.get());
    return instance;
  }

  private FeedOptionsDialog injectFeedOptionsDialog(FeedOptionsDialog instance) {
    FeedOptionsDialog_MembersInjector.injectSetDataStorageManager(instance, provideDataStorageManagerProvider.get());
    return instance;
  }

  private GroupAddEditDialog injectGroupAddEditDialog(GroupAddEditDialog instance) {
    GroupAddEditDialog_MembersInjector.injectSetDataStorageManager(instance, provideDataStorageManagerProvider.get());
    return instance;
  }

  // The only group dialog that also gets a new AnalyticsEventsSender.
  private GroupListDialog injectGroupListDialog(GroupListDialog instance) {
    GroupListDialog_MembersInjector.injectSetEventsSender(instance, getAnalyticsEventsSender());
    GroupListDialog_MembersInjector.injectSetDataStorageManager(instance, provideDataStorageManagerProvider.get());
    return instance;
  }

  private GroupOptionsDialog injectGroupOptionsDialog(GroupOptionsDialog instance) {
    GroupOptionsDialog_MembersInjector.injectSetDataStorageManager(instance, provideDataStorageManagerProvider.get());
    return instance;
  }

  // Both import dialogs and the OPML chooser receive this one OpmlHandler.
  private ImportFeedDialog injectImportFeedDialog(ImportFeedDialog instance) {
    ImportFeedDialog_MembersInjector.injectSetOpmlHandler(instance, provideOpmlHandlerProvider.get());
    return instance;
  }

  // Only PrefsUtility is supplied.
  private ModernChangelogDialogFragment injectModernChangelogDialogFragment(ModernChangelogDialogFragment instance) {
    ModernChangelogDialogFragment_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    return instance;
  }

  // OpmlHandler is shared with the settings screens and import dialogs.
  private ModernFileChooserDialog.OpmlChooser injectOpmlChooser(ModernFileChooserDialog.OpmlChooser instance) {
    ModernFileChooserDialog_OpmlChooser_MembersInjector.injectSetOpmlHandler(instance, provideOpmlHandlerProvider.get());
    return instance;
  }

  // Only PrefsUtility is supplied.
  private ModernFileChooserDialog.SettingsBackupChooser injectSettingsBackupChooser(ModernFileChooserDialog.SettingsBackupChooser instance) {
    ModernFileChooserDialog_SettingsBackupChooser_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    return instance;
  }

  // Only PrefsUtility is supplied.
  private RateDialog injectRateDialog(RateDialog instance) {
    RateDialog_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    return instance;
  }

  // Same single field as ImportFeedDialog, set through its own injector.
  private ModernImportFeedDialog injectModernImportFeedDialog(ModernImportFeedDialog instance) {
    ModernImportFeedDialog_MembersInjector.injectSetOpmlHandler(instance, provideOpmlHandlerProvider.get());
    return instance;
  }

  @Override
  public void inject(ArticlesExtractAction articlesExtractAction) {
    injectArticlesExtractAction(articlesExtractAction);
  }

  @Override
  public void inject(FaviconDownloader faviconDownloader) {
  }

  @Override
  public void inject(FeedlyFeedsSearchLoader feedlyFeedsSearchLoader) {
    injectFeedlyFeedsSearchLoader(feedlyFeedsSearchLoader);
  }

  @Override
  public void inject(FeedsUpdateAction feedsUpdateAction) {
    injectFeedsUpdateAction(feedsUpdateAction);
  }

  @Override
  public void inject(FetchImagesAction fetchImagesAction) {
    injectFetchImagesAction(fetchImagesAction);
  }

  @Override
  public void inject(RssFeedsResolver rssFeedsResolver) {
  }

  @Override
  public void inject(GoogleFeedsSearchLoader googleFeedsSearchLoader) {
    injectGoogleFeedsSearchLoader(googleFeedsSearchLoader);
  }

  // Receives the shared NetworkLoader, so search requests go through the common OkHttpClient.
  private FeedlyFeedsSearchLoader injectFeedlyFeedsSearchLoader(FeedlyFeedsSearchLoader instance) {
    FeedlyFeedsSearchLoader_MembersInjector.injectSetNetworkLoader(instance, provideNetworkLoaderProvider.get());
    return instance;
  }

  // The NetworkLoader and HtmlUtility it receives share that same loader internally.
  private GoogleFeedsSearchLoader injectGoogleFeedsSearchLoader(GoogleFeedsSearchLoader instance) {
    GoogleFeedsSearchLoader_MembersInjector.injectSetNetworkLoader(instance, provideNetworkLoaderProvider.get());
    GoogleFeedsSearchLoader_MembersInjector.injectSetHtmlUtility(instance, provideHtmlUtilityProvider.get());
    return instance;
  }

  // Context, NotificationUtil and the FetchImagesScheduler shared with FeedsUpdateAction and
  // FetchContentService.
  private ArticlesExtractAction injectArticlesExtractAction(ArticlesExtractAction instance) {
    ArticlesExtractAction_MembersInjector.injectSetContext(instance, provideContextProvider.get());
    ArticlesExtractAction_MembersInjector.injectSetNotificationUtil(instance, provideNotificationUtilProvider.get());
    ArticlesExtractAction_MembersInjector.injectSetFetchImagesScheduler(instance, provideFetchImagesSchedulerProvider.get());
    return instance;
  }

  // The largest injection, with ten helpers. XmlLoader, FaviconDownloader and RssFeedsResolver are
  // each built on the one NetworkLoader, so the first feed update can create the whole network
  // chain here.
  private FeedsUpdateAction injectFeedsUpdateAction(FeedsUpdateAction instance) {
    FeedsUpdateAction_MembersInjector.injectSetContext(instance, provideContextProvider.get());
    FeedsUpdateAction_MembersInjector.injectSetAppUtil(instance, provideAppUtilProvider.get());
    FeedsUpdateAction_MembersInjector.injectSetNetworkUtil(instance, provideNetworkUtilProvider.get());
    FeedsUpdateAction_MembersInjector.injectSetXmlLoader(instance, provideXmlLoaderProvider.get());
    FeedsUpdateAction_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    FeedsUpdateAction_MembersInjector.injectSetScheduleManager(instance, provideScheduleManagerProvider.get());
    FeedsUpdateAction_MembersInjector.injectSetFaviconDownloader(instance, provideFaviconDownloaderProvider.get());
    FeedsUpdateAction_MembersInjector.injectSetFeedsResolver(instance, provideRssFeedsResolverProvider.get());
    FeedsUpdateAction_MembersInjector.injectSetNotificationUtil(instance, provideNotificationUtilProvider.get());
    FeedsUpdateAction_MembersInjector.injectSetFetchImagesScheduler(instance, provideFetchImagesSchedulerProvider.get());
    return instance;
  }

  // Five shared helpers. HtmlUtility pulls in NetworkLoader, and CacheManager is the same instance
  // RssContentProvider and ClearOldTask use.
  private FetchImagesAction injectFetchImagesAction(FetchImagesAction instance) {
    FetchImagesAction_MembersInjector.injectSetCacheManager(instance, provideCacheManagerProvider.get());
    FetchImagesAction_MembersInjector.injectSetHtmlUtility(instance, provideHtmlUtilityProvider.get());
    FetchImagesAction_MembersInjector.injectSetNetworkUtil(instance, provideNetworkUtilProvider.get());
    FetchImagesAction_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    FetchImagesAction_MembersInjector.injectSetNotificationUtil(instance, provideNotificationUtilProvider.get());
    return instance;
  }

  @Override
  public void inject(EntryToContentValuesAdapter entryToContentValuesAdapter) {
    injectEntryToContentValuesAdapter(entryToContentValuesAdapter);
  }

  @Override
  public void inject(RssContentProvider rssContentProvider) {
    injectRssContentProvider(rssContentProvider);
  }

  @Override
  public void inject(DataManageTask dataManageTask) {
    injectDataManageTask(dataManageTask);
  }

  @Override
  public void inject(ArticleExtractorService articleExtractorService) {
    injectArticleExtractorService(articleExtractorService);
  }

  @Override
  public void inject(FetchContentService fetchContentService) {
    injectFetchContentService(fetchContentService);
  }

  @Override
  public void inject(UpdateStarterJobService updateStarterJobService) {
    injectUpdateStarterJobService(updateStarterJobService);
  }

  @Override
  public void inject(ClearOldTask clearOldTask) {
    injectClearOldTask(clearOldTask);
  }

  @Override
  public void inject(ArticleLoader articleLoader) {
    injectArticleLoader(articleLoader);
  }

  @Override
  public void inject(DefaultArticleExtractor defaultArticleExtractor) {
    injectDefaultArticleExtractor(defaultArticleExtractor);
  }

  @Override
  public void inject(GoogleExtractor googleExtractor) {
    injectGoogleExtractor(googleExtractor);
  }

  @Override
  public void inject(ArticleWebView articleWebView) {
    injectArticleWebView(articleWebView);
  }

  @Override
  public void inject(SortPopupWindow sortPopupWindow) {
    injectSortPopupWindow(sortPopupWindow);
  }

  @Override
  public void inject(EntriesViewFactory entriesViewFactory) {
    injectEntriesViewFactory(entriesViewFactory);
  }

  @Override
  public void inject(EntriesWidgetProvider entriesWidgetProvider) {
    injectEntriesWidgetProvider(entriesWidgetProvider);
  }

  @Override
  public void inject(WidgetConfigureActivity.AdvertiseProFragment advertiseProFragment) {
    injectAdvertiseProFragment(advertiseProFragment);
  }

  // The only field is HtmlUtility.
  private EntryToContentValuesAdapter injectEntryToContentValuesAdapter(EntryToContentValuesAdapter instance) {
    EntryToContentValuesAdapter_MembersInjector.injectSetHtmlUtility(instance, provideHtmlUtilityProvider.get());
    return instance;
  }

  // Receives the shared CacheManager.
  private RssContentProvider injectRssContentProvider(RssContentProvider instance) {
    RssContentProvider_MembersInjector.injectSetCacheManager(instance, provideCacheManagerProvider.get());
    return instance;
  }

  // CacheManager, Context and PrefsUtility, the same trio ClearOldTask receives.
  private DataManageTask injectDataManageTask(DataManageTask instance) {
    DataManageTask_MembersInjector.injectSetCacheManager(instance, provideCacheManagerProvider.get());
    DataManageTask_MembersInjector.injectSetContext(instance, provideContextProvider.get());
    DataManageTask_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    return instance;
  }

  // PrefsUtility and NotificationUtil, both shared.
  private ArticleExtractorService injectArticleExtractorService(ArticleExtractorService instance) {
    ArticleExtractorService_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    ArticleExtractorService_MembersInjector.injectSetNotificationUtil(instance, provideNotificationUtilProvider.get());
    return instance;
  }

  // The scheduler setter receives the shared FetchImagesScheduler.
  private FetchContentService injectFetchContentService(FetchContentService instance) {
    FetchContentService_MembersInjector.injectSetScheduler(instance, provideFetchImagesSchedulerProvider.get());
    return instance;
  }

  // Same pair as App: PrefsUtility then ScheduleManager.
  private UpdateStarterJobService injectUpdateStarterJobService(UpdateStarterJobService instance) {
    UpdateStarterJobService_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    UpdateStarterJobService_MembersInjector.injectSetScheduleManager(instance, provideScheduleManagerProvider.get());
    return instance;
  }

  // Mirrors injectDataManageTask field for field.
  private ClearOldTask injectClearOldTask(ClearOldTask instance) {
    ClearOldTask_MembersInjector.injectSetCacheManager(instance, provideCacheManagerProvider.get());
    ClearOldTask_MembersInjector.injectSetContext(instance, provideContextProvider.get());
    ClearOldTask_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    return instance;
  }

  // Only PrefsUtility is supplied.
  private ArticleLoader injectArticleLoader(ArticleLoader instance) {
    ArticleLoader_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    return instance;
  }

  // Receives the shared NetworkLoader.
  private DefaultArticleExtractor injectDefaultArticleExtractor(DefaultArticleExtractor instance) {
    DefaultArticleExtractor_MembersInjector.injectSetNetworkLoader(instance, provideNetworkLoaderProvider.get());
    return instance;
  }

  // CacheManager and the Context held by the Context provider.
  private GoogleExtractor injectGoogleExtractor(GoogleExtractor instance) {
    GoogleExtractor_MembersInjector.injectSetCacheManager(instance, provideCacheManagerProvider.get());
    GoogleExtractor_MembersInjector.injectSetContext(instance, provideContextProvider.get());
    return instance;
  }

  // NetworkUtil, PrefsUtility and AppUtil, all shared singletons.
  private ArticleWebView injectArticleWebView(ArticleWebView instance) {
    ArticleWebView_MembersInjector.injectSetNetworkUtil(instance, provideNetworkUtilProvider.get());
    ArticleWebView_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    ArticleWebView_MembersInjector.injectSetAppUtil(instance, provideAppUtilProvider.get());
    return instance;
  }

  // Only PrefsUtility is supplied.
  private SortPopupWindow injectSortPopupWindow(SortPopupWindow instance) {
    SortPopupWindow_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    return instance;
  }

  // The widget's view factory shares PrefsUtility with the rest of the app.
  private EntriesViewFactory injectEntriesViewFactory(EntriesViewFactory instance) {
    EntriesViewFactory_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    return instance;
  }

  // Only PrefsUtility is supplied.
  private EntriesWidgetProvider injectEntriesWidgetProvider(EntriesWidgetProvider instance) {
    EntriesWidgetProvider_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    return instance;
  }

  // Shared PrefsUtility plus a new AnalyticsEventsSender on every injection.
  private WidgetConfigureActivity.AdvertiseProFragment injectAdvertiseProFragment(WidgetConfigureActivity.AdvertiseProFragment instance) {
    WidgetConfigureActivity_AdvertiseProFragment_MembersInjector.injectSetPrefsUtility(instance, providePrefsUtilityProvider.get());
    WidgetConfigureActivity_AdvertiseProFragment_MembersInjector.injectSetEventsSender(instance, getAnalyticsEventsSender());
    return instance;
  }

  // Collects modules before construction. The private constructor means builder() is the only way
  // to get one.
  public static final class Builder {
    private AppModule appModule;

    private NetModule netModule;

    private UtilsModule utilsModule;

    private Builder() {
    }

    /**
     * Validates and fills in modules, then constructs the component, which wires its providers
     * immediately.
     */
    public AppComponent build() {
      // AppModule is the only source of the Context and Resources, so it has no default.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Missing optional modules are made with their no-argument constructors, so callers may
      // leave them out.
      if (utilsModule == null) {
        this.utilsModule = new UtilsModule();
      }
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      // Passes the builder itself; the component reads all three module fields during initialize.
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws on null, so a null module fails here rather than later in build() or
      // initialize.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Replaces the default NetModule that build() would otherwise create; calling it again
     * overwrites the earlier value.
     */
    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    /**
     * Same rules as netModule: a null argument is rejected, and the last value given wins.
     */
    public Builder utilsModule(UtilsModule utilsModule) {
      this.utilsModule = Preconditions.checkNotNull(utilsModule);
      return this;
    }
  }
}
