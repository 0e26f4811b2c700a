/*
 * Declares the Dagger component that joins AppModule, NetModule and UtilsModule and fills the
 * injected members of objects that already exist: activities, fragments, dialogs, adapters,
 * loaders, services, the content provider and the widget classes. A caller passes an existing
 * instance to the inject overload for its type, and Dagger sets that instance's @Inject fields and
 * methods from the bindings the three modules provide. A binding one module needs but does not
 * provide comes from another module in the same list; for example, UtilsModule consumes the
 * NetworkLoader that NetModule provides. An object's injected members stay unset until its inject
 * call has run, so that call must come before any use of them.
 */
package com.quamelix.simplerssreader.di;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.activity.ManageFeedsActivity;
import com.quamelix.simplerssreader.activity.SettingsActivity;
import com.quamelix.simplerssreader.activity.SplashActivity;
import com.quamelix.simplerssreader.activity.TrackedActivity;
import com.quamelix.simplerssreader.adapter.FeedsAdapter;
import com.quamelix.simplerssreader.adapter.NewsAdvancedCursorAdapter;
import com.quamelix.simplerssreader.adapter.NewsCursorAdapter;
import com.quamelix.simplerssreader.adapter.NewsRecyclerCursorAdapter;
import com.quamelix.simplerssreader.adapter.NewsRecyclerCursorAdapterAdvanced;
import com.quamelix.simplerssreader.fragment.AboutFragment;
import com.quamelix.simplerssreader.fragment.AddFeedFragment;
import com.quamelix.simplerssreader.fragment.BaseSearchFragment;
import com.quamelix.simplerssreader.fragment.NavigationDrawerFragment;
import com.quamelix.simplerssreader.fragment.NewsListFragment;
import com.quamelix.simplerssreader.fragment.NewsItemFragment;
import com.quamelix.simplerssreader.fragment.NewsRecyclerFragment;
import com.quamelix.simplerssreader.fragment.dialog.AddFeedDialog;
import com.quamelix.simplerssreader.fragment.dialog.ChangelogDialog;
import com.quamelix.simplerssreader.fragment.dialog.EntryOptionsDialog;
import com.quamelix.simplerssreader.fragment.dialog.FeedLocationOptionsDialog;
import com.quamelix.simplerssreader.fragment.dialog.FeedOptionsDialog;
import com.quamelix.simplerssreader.fragment.dialog.GroupAddEditDialog;
import com.quamelix.simplerssreader.fragment.dialog.GroupListDialog;
import com.quamelix.simplerssreader.fragment.dialog.GroupOptionsDialog;
import com.quamelix.simplerssreader.fragment.dialog.ImportFeedDialog;
import com.quamelix.simplerssreader.fragment.dialog.ModernChangelogDialogFragment;
import com.quamelix.simplerssreader.fragment.dialog.ModernFileChooserDialog;
import com.quamelix.simplerssreader.fragment.dialog.ModernImportFeedDialog;
import com.quamelix.simplerssreader.fragment.dialog.RateDialog;
import com.quamelix.simplerssreader.model.ArticlesExtractAction;
import com.quamelix.simplerssreader.model.FaviconDownloader;
import com.quamelix.simplerssreader.model.FeedlyFeedsSearchLoader;
import com.quamelix.simplerssreader.model.FeedsUpdateAction;
import com.quamelix.simplerssreader.model.FetchImagesAction;
import com.quamelix.simplerssreader.model.GoogleFeedsSearchLoader;
import com.quamelix.simplerssreader.model.RssFeedsResolver;
import com.quamelix.simplerssreader.model.domain.EntryToContentValuesAdapter;
import com.quamelix.simplerssreader.provider.RssContentProvider;
import com.quamelix.simplerssreader.provider.util.DataManageTask;
import com.quamelix.simplerssreader.service.ArticleExtractorService;
import com.quamelix.simplerssreader.service.FetchContentService;
import com.quamelix.simplerssreader.service.UpdateStarterJobService;
import com.quamelix.simplerssreader.util.ClearOldTask;
import com.quamelix.simplerssreader.util.extractor.ArticleLoader;
import com.quamelix.simplerssreader.util.extractor.DefaultArticleExtractor;
import com.quamelix.simplerssreader.util.extractor.GoogleExtractor;
import com.quamelix.simplerssreader.view.ArticleWebView;
import com.quamelix.simplerssreader.view.SortPopupWindow;
import com.quamelix.simplerssreader.widget.EntriesViewFactory;
import com.quamelix.simplerssreader.widget.EntriesWidgetProvider;
import com.quamelix.simplerssreader.widget.WidgetConfigureActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, NetModule.class, UtilsModule.class})
public interface AppComponent {
    // Dagger chooses an overload by the static type of the argument at compile time. It injects
    // only the members declared on that type and its superclasses.
    void inject(App app);

    void inject(ManageFeedsActivity manageFeedsActivity);

    // Nested fragment classes need their own entries, because injecting SettingsActivity does not
    // reach the fragments it hosts; each fragment instance must be passed in separately.
    void inject(SettingsActivity.BackupPrefsFragment backupPrefsFragment);

    void inject(SettingsActivity.BasePrefsFragment basePrefsFragment);

    void inject(SettingsActivity settingsActivity);

    void inject(SplashActivity splashActivity);

    // A subclass passed through this overload gets only the members declared on TrackedActivity
    // and its superclasses; @Inject fields added in the subclass stay null unless the subclass has
    // its own overload here.
    void inject(TrackedActivity trackedActivity);

    void inject(FeedsAdapter feedsAdapter);

    void inject(NewsRecyclerCursorAdapter newsRecyclerCursorAdapter);

    void inject(NewsRecyclerCursorAdapterAdvanced newsRecyclerCursorAdapterAdvanced);

    void inject(NewsCursorAdapter newsCursorAdapter);

    void inject(NewsAdvancedCursorAdapter newsAdvancedCursorAdapter);

    void inject(AboutFragment aboutFragment);

    void inject(AddFeedFragment addFeedFragment);

    void inject(BaseSearchFragment baseSearchFragment);

    void inject(NavigationDrawerFragment navigationDrawerFragment);

    void inject(NewsItemFragment newsItemFragment);

    void inject(NewsRecyclerFragment newsRecyclerFragment);

    void inject(NewsListFragment newsListFragment);

    void inject(AddFeedDialog addFeedDialog);

    void inject(ChangelogDialog changelogDialog);

    void inject(EntryOptionsDialog entryOptionsDialog);

    void inject(FeedLocationOptionsDialog feedLocationOptionsDialog);

    void inject(FeedOptionsDialog feedOptionsDialog);

    void inject(GroupAddEditDialog groupAddEditDialog);

    void inject(GroupListDialog groupListDialog);

    void inject(GroupOptionsDialog groupOptionsDialog);

    void inject(ImportFeedDialog importFeedDialog);

    void inject(ModernChangelogDialogFragment modernChangelogDialogFragment);

    void inject(ModernFileChooserDialog.OpmlChooser opmlChooser);

    void inject(ModernFileChooserDialog.SettingsBackupChooser settingsBackupChooser);

    void inject(RateDialog rateDialog);

    void inject(ModernImportFeedDialog modernImportFeedDialog);

    void inject(ArticlesExtractAction articlesExtractAction);

    void inject(FaviconDownloader faviconDownloader);

    void inject(FeedlyFeedsSearchLoader feedlyFeedsSearchLoader);

    void inject(FeedsUpdateAction feedsUpdateAction);

    void inject(FetchImagesAction fetchImagesAction);

    void inject(GoogleFeedsSearchLoader googleFeedsSearchLoader);

    void inject(RssFeedsResolver rssFeedsResolver);

    void inject(EntryToContentValuesAdapter entryToContentValuesAdapter);

    // The content provider, the services and the UI classes all draw from this component, so users
    // of the same component instance share its singletons, such as the one OkHttpClient.
    void inject(RssContentProvider rssContentProvider);

    void inject(DataManageTask dataManageTask);

    void inject(ArticleExtractorService articleExtractorService);

    void inject(FetchContentService fetchContentService);

    void inject(UpdateStarterJobService updateStarterJobService);

    void inject(ClearOldTask clearOldTask);

    void inject(ArticleLoader articleLoader);

    void inject(DefaultArticleExtractor defaultArticleExtractor);

    void inject(GoogleExtractor googleExtractor);

    void inject(ArticleWebView articleWebView);

    void inject(SortPopupWindow sortPopupWindow);

    void inject(EntriesViewFactory entriesViewFactory);

    void inject(EntriesWidgetProvider entriesWidgetProvider);

    // Only the fragment nested in WidgetConfigureActivity is listed; the activity itself has no
    // overload of its own here.
    void inject(WidgetConfigureActivity.AdvertiseProFragment advertiseProFragment);
}
