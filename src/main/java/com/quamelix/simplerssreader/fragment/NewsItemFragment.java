/*
 * Shows one news item in a web view inside a SingleNewsActivity host. Dependencies arrive by
 * setter injection in the constructor, and the item id comes from the arguments bundle. A
 * CursorLoader over the item's news row joined with its feed supplies the data, and setContent
 * renders either the feed description or the stored full text as HTML. The fullShown, important
 * and loadFinished flags are shared by the menu, the toggle actions and the host's popup, which is
 * refreshed whenever they change. Missing full text is downloaded by AsyncArticleLoader, written
 * back to the provider and shown through setFullText.
 */
package com.quamelix.simplerssreader.fragment;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.activity.FullScreenActivity;
import com.quamelix.simplerssreader.activity.ProgressActivity;
import com.quamelix.simplerssreader.activity.SingleNewsActivity;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.HtmlUtility;
import com.quamelix.simplerssreader.util.NetworkUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;
import com.quamelix.simplerssreader.util.Utility;
import com.quamelix.simplerssreader.util.extractor.ArticleLoader;
import com.quamelix.simplerssreader.view.ArticleWebView;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class NewsItemFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, ArticleWebView.FullscreenVideoCallbacks {
    public static final String ARG_FRAGMENT_ID = "fragment_id";
    public static final String ARG_NEWS_ID = "news_id";
    /**
     * Bundle key that carries fullShown across recreation, so a reader who switched to full text
     * stays in that mode.
     */
    private static final String ARG_IS_FULL_SHOWN = "isFull";
    private static final String HTM_CONTENT = "text/html";
    private static final String UTF_8 = "UTF-8";

    /**
     * ID of current news.
     */
    private long itemId;
    /**
     * News url.
     */
    private String itemUrl;
    /**
     * News title.
     */
    private String itemTitle;
    /**
     * Full news description.
     */
    private String itemDescription;
    /**
     * News full text, if possible.
     */
    private String itemFullText;
    /**
     * Channel, that news belong to.
     */
    private String itemFeedName;
    /**
     * Channel icon path;
     */
    private String itemFeedIcon;
    /**
     * News publication date;
     */
    private String itemDate;
    /**
     * News author;
     */
    private String itemAuthor;
    /**
     * ID for fragment, concerned to one of the adapter holders.
     */
    private int fragmentId;
    /**
     * Full text visibility state
     */
    private boolean fullShown;
    /**
     * Is the current news marked as 'important'.
     */
    private boolean important;
    /**
     * Does article data is loaded;
     */
    private boolean loadFinished;
    /**
     * Article data content.
     */
    private ArticleWebView articleView;
    private PrefsUtility prefsUtility;
    private DataStorageManager dataStorageManager;
    private Context appContext;
    private HtmlUtility htmlUtility;
    private NetworkUtil networkUtil;
    private AppUtil appUtil;

    /**
     * Columns the loader must return; setContent looks up each of them by name with
     * getColumnIndex, so a column removed here breaks that lookup.
     */
    @Deprecated
    private static final String[] NEWS_PROJECTION = {
            "feed_title",
            "view_mode",
            "icon_path",
            "news_title",
            "url",
            "pub_date",
            "author",
            "description",
            "full_text",
            "important_flag"
    };

    @SuppressWarnings("ConstantConditions")
    public NewsItemFragment() {
        // Injection runs in the constructor, so every injected field is set before onAttach,
        // onCreate or any loader callback can use it.
        App.getAppComponent().inject(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addOnTouchListener() {
        // Both callbacks return false, so the taps are observed without being claimed as handled.
        GestureDetector.SimpleOnGestureListener gl = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                FullScreenActivity activity = (FullScreenActivity) getActivity();
                activity.toggleFullScreen();
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                SingleNewsActivity activity = (SingleNewsActivity) getActivity();
                // A single tap only toggles the popup while the host is in full screen; in normal
                // mode it does nothing here.
                if (activity != null && activity.isFullScreen())
                    activity.togglePopup();
                return false;
            }
        };

        final GestureDetector detector = new GestureDetector(getActivity(), gl);
        // The web view's own touch handling runs only when the detector reports the event as not
        // handled.
        articleView.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    /**
     * Start new AsyncTask for article data download.
     */
    private void forceLoadFullText() {
        // The host is cast to ProgressActivity because the task shows and hides its progress bar;
        // the download runs only when a connection exists, and otherwise the user sees a toast.
        if (isNetworkConnection())
            new AsyncArticleLoader((ProgressActivity) getActivity(), this, itemId, itemTitle).execute(itemUrl);
    }

    /**
     * @return Does an internet connection exist.
     */
    private boolean isNetworkConnection() {
        if (!networkUtil.hasConnection()) {
            Toast.makeText(getActivity(), getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
            return false;
        } else
            return true;
    }

    public static Fragment newInstance(int fragmentId, long itemId) {
        NewsItemFragment f = new NewsItemFragment();
        // Both ids travel in the arguments bundle and are read back in onCreate.
        Bundle args = new Bundle();
        args.putInt(ARG_FRAGMENT_ID, fragmentId);
        args.putLong(ARG_NEWS_ID, itemId);
        f.setArguments(args);
        return f;
    }

    /**
     * Parse article data.
     *
     * @param c Cursor from which to get the data.
     */
    private void setContent(Cursor c) {
        // Mark the item as read if it is the one currently shown
        long currentItem = ((SingleNewsActivity) getActivity()).getCurrentItemId();
        // Reading is recorded only for the item the host reports as current, so items prepared
        // ahead of time off screen stay unread until they are actually shown.
        if (itemId == currentItem)
            dataStorageManager.setReadState(itemId, true);

        itemDescription = c.getString(c.getColumnIndex("description"));
        itemTitle = c.getString(c.getColumnIndex("news_title"));
        itemFullText = c.getString(c.getColumnIndex("full_text"));
        itemAuthor = c.getString(c.getColumnIndex("author"));
        itemUrl = c.getString(c.getColumnIndex("url"));
        important = Utility.booleanFromInt(c.getInt(c.getColumnIndex("important_flag")));
        long date = c.getLong(c.getColumnIndex("pub_date"));
        // Publication time is stored as epoch milliseconds and is formatted with the user's date
        // pattern in the device locale.
        itemDate = new SimpleDateFormat(prefsUtility.getFullDateFormat(), Locale.getDefault()).format(new Date(date));
        itemFeedIcon = c.getString(c.getColumnIndex("icon_path"));
        itemFeedName = c.getString(c.getColumnIndex("feed_title"));
        boolean isFullMode = Utility.booleanFromInt(c.getInt(c.getColumnIndex("view_mode")));

        String data;
        // Full text is shown when the reader asked for it or the feed's view_mode says so, but
        // only if stored full text exists. For example, view_mode 1 with a null full_text falls
        // back to the description and resets fullShown to false, so the menu offers the full-text
        // action again.
        if (!(fullShown || isFullMode) || itemFullText == null) {
            data = itemDescription;
            fullShown = false;
        } else {
            data = itemFullText;
            fullShown = true;
        }
        // Title, date, feed name, icon and author are wrapped around the chosen body to form one
        // HTML page.
        data = htmlUtility.createNewsView(itemTitle, itemDate, itemFeedName, itemFeedIcon, itemAuthor, data);
        if (articleView != null) {
            articleView.loadDataWithBaseURL(ArticleWebView.BASE_URL, data, HTM_CONTENT, UTF_8, null);
            // The gesture detector is attached only after content exists, and only when the view
            // has been created.
            addOnTouchListener();
            SingleNewsActivity activity = (SingleNewsActivity) getActivity();
            if (activity != null) {
                // Redrawing the menu lets onPrepareOptionsMenu pick up the new important and
                // fullShown values.
                activity.invalidateOptionsMenu();
                activity.updatePopup();
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void changeFavoriteState() {
        // The local flag and the stored state are flipped together, so the star drawn in
        // onPrepareOptionsMenu matches the database.
        important = !important;
        dataStorageManager.changeFavoriteState(itemId);
        SingleNewsActivity activity = (SingleNewsActivity) getActivity();
        activity.invalidateOptionsMenu();
        activity.updatePopup();
    }

    @Override
    public FrameLayout getVideoLayout() {
        View v = getView();
        // Returns null before onCreateView and after the view is destroyed.
        return v == null ? null : (FrameLayout) v.findViewById(R.id.video_layout);
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isFullShown() {
        return fullShown;
    }

    public boolean isImportant() {
        return important;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every cast of getActivity() in this class relies on this check, so it fails early when
        // the host is of another type.
        if (!(context instanceof SingleNewsActivity)) {
            throw new IllegalArgumentException("Illegal host activity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu would never be called for
        // this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // Cleared on every create so that the first cursor delivered after recreation is applied
        // again.
        loadFinished = false;
        Bundle args = getArguments();
        itemId = args.getLong(ARG_NEWS_ID);
        fragmentId = args.getInt(ARG_FRAGMENT_ID);
        // Saved values override the arguments. The saved bundle also serves as the loader's
        // arguments, because it holds ARG_NEWS_ID, which onCreateLoader reads.
        if (savedInstanceState != null) {
            fullShown = savedInstanceState.getBoolean(ARG_IS_FULL_SHOWN);
            fragmentId = savedInstanceState.getInt(ARG_FRAGMENT_ID);
            itemId = savedInstanceState.getLong(ARG_NEWS_ID);
            // The loader id is the news id narrowed to int, so each item's fragment uses its own
            // loader in the activity's shared LoaderManager.
            getActivity().getSupportLoaderManager().restartLoader((int) itemId, savedInstanceState, this).forceLoad();
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The args bundle must contain ARG_NEWS_ID; a missing key gives 0.
        long newsId = args.getLong(ARG_NEWS_ID);
        // The application context is used so the loader does not hold on to the activity.
        return new CursorLoader(appContext, RssUriHelper.getNewsJoinedFeedsEntryUri(newsId), NEWS_PROJECTION, null, null, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_news, menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        articleView = rootView.findViewById(R.id.news_web_description);
        // The web view reports full-screen video start and end back to this fragment through
        // FullscreenVideoCallbacks.
        articleView.setFullscreenVideoCallback(this);
        return rootView;
    }

    @Override
    public void onEndVideoFullScreen() {
        FullScreenActivity activity = (FullScreenActivity) getActivity();
        if (activity != null && activity.isFullScreen()) {
            activity.toggleFullScreen();
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // Only the first cursor is applied; later deliveries, such as after the provider updates
        // the full text, are ignored, and setFullText covers that case instead.
        if (loadFinished) {
            return;
        }
        loadFinished = true;
        ProgressActivity activity = (ProgressActivity) getActivity();
        // The progress bar is hidden even when the cursor is empty or the fragment is detached.
        if (activity != null) activity.setProgressBarVisible(false);
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                // setContent needs getActivity() and getString-backed resources, so it runs only
                // while the fragment is attached.
                if (isAdded()) {
                    setContent(cursor);
                }
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Home first moves back through the web view's own history, and is consumed even
                // when there is nothing to go back to.
                if (articleView.canGoBack()) {
                    articleView.goBack();
                }
                return true;
            case R.id.action_refresh:
                forceLoadFullText();
                return true;
            case R.id.action_share_item:
                shareItem();
                return true;
            case R.id.action_open_browser:
                openBrowser();
                return true;
            case R.id.action_full_text:
                toggleFullText();
                // The title is updated at once here; when a download has to start, fullShown is
                // still false and the title changes later through invalidateOptionsMenu in
                // setFullText.
                item.setTitle(fullShown ? R.string.action_feed_text : R.string.action_full_text);
                return true;
            case R.id.action_fav_item:
                changeFavoriteState();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        // Forwards the lifecycle to the WebView so its page and media activity pause with the
        // fragment.
        articleView.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_fav_item);
        boolean themeDark = prefsUtility.isDarkThemeEnabled();
        if (important) {
            // There are four icon choices: filled or outline star, each in a white or grey variant
            // depending on the dark theme.
            item.setIcon(themeDark ? R.drawable.ic_star_24dp_white : R.drawable.ic_star_24dp_grey);
        } else {
            item.setIcon(themeDark ? R.drawable.ic_star_outline_24dp_white : R.drawable.ic_star_outline_24dp_grey);
        }
        item = menu.findItem(R.id.action_full_text);
        item.setTitle(fullShown ? R.string.action_feed_text : R.string.action_full_text);
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        articleView.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same three keys are read back in onCreate, and the bundle is then passed to the
        // loader.
        outState.putBoolean(ARG_IS_FULL_SHOWN, fullShown);
        outState.putLong(ARG_NEWS_ID, itemId);
        outState.putInt(ARG_FRAGMENT_ID, fragmentId);
    }

    @Override
    public void onStartVideoFullScreen() {
        FullScreenActivity activity = (FullScreenActivity) getActivity();
        // Enters full screen only if the host is not already in it, so the video callback never
        // flips the mode back out.
        if (activity != null && !activity.isFullScreen()) {
            activity.toggleFullScreen();
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void openBrowser() {
        if (itemUrl == null) {
            String message = getResources().getString(R.string.url_invalid);
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            return;
        }
        // If the URL does not match as stored, the part after the last '/' is percent-encoded and
        // the match is tried once more. For example, ".../news/a b" becomes ".../news/a+b". The
        // encoded form replaces itemUrl, so later shares and opens use it too.
        if (Patterns.WEB_URL.matcher(itemUrl).matches()) {
            appUtil.openBrowser(getActivity(), itemUrl);
        } else {
            try {
                int pos = itemUrl.lastIndexOf('/') + 1;
                String lastSegment = itemUrl.substring(pos);
                itemUrl = itemUrl.substring(0, pos) + URLEncoder.encode(lastSegment, UTF_8);
                if (Patterns.WEB_URL.matcher(itemUrl).matches()) {
                    appUtil.openBrowser(getActivity(), itemUrl);
                } else {
                    String message = getResources().getString(R.string.url_invalid);
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                // Failures are only logged, and the user gets no message in that case.
                ex.printStackTrace();
            }
        }
    }

    @Inject
    @SuppressWarnings({"unused", "WeakerAccess"})
    void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    @Inject
    @SuppressWarnings({"unused", "WeakerAccess"})
    void setAppUtil(AppUtil appUtil) {
        this.appUtil = appUtil;
    }

    @Inject
    @SuppressWarnings({"unused", "WeakerAccess"})
    void setDataStorageManager(DataStorageManager dataStorageManager) {
        this.dataStorageManager = dataStorageManager;
    }

    /**
     * Called by AsyncArticleLoader after a download; it also renders the page. Without a created
     * view it stores the text but leaves fullShown unchanged.
     */
    public void setFullText(String fullText) {
        itemFullText = fullText;
        String data = htmlUtility.createNewsView(itemTitle, itemDate, itemFeedName, itemFeedIcon, itemAuthor, itemFullText);
        if (articleView != null) {
            articleView.loadDataWithBaseURL(ArticleWebView.BASE_URL, data, HTM_CONTENT, UTF_8, null);
            fullShown = true;
            SingleNewsActivity activity = (SingleNewsActivity) getActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
                // The popup is refreshed only in full screen here, while toggleFullText refreshes
                // it unconditionally.
                if (activity.isFullScreen())
                    activity.updatePopup();
            }
        }
    }

    @Inject
    @SuppressWarnings({"unused", "WeakerAccess"})
    void setHtmlUtility(HtmlUtility htmlUtility) {
        this.htmlUtility = htmlUtility;
    }

    @Inject
    @SuppressWarnings({"unused", "WeakerAccess"})
    void setNetworkUtil(NetworkUtil networkUtil) {
        this.networkUtil = networkUtil;
    }

    @Inject
    @SuppressWarnings({"unused", "WeakerAccess"})
    void setPrefsUtility(PrefsUtility prefsUtility) {
        this.prefsUtility = prefsUtility;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        SingleNewsActivity activity = (SingleNewsActivity) getActivity();
        // Read state is set here and also in setContent, so the item is marked whichever happens
        // last: loading the row or becoming the visible, current item.
        if (isVisibleToUser && activity != null) {
            if (!loadFinished) {
                activity.setProgressBarVisible(true);
            }
            // The popup refresh waits for loaded data, since it reflects fields that are filled by
            // setContent.
            if (activity.isFullScreen() && loadFinished) {
                activity.updatePopup();
            }
            long currentItem = activity.getCurrentItemId();
            if (itemId == currentItem)
                dataStorageManager.setReadState(itemId, true);
        }
    }

    @SuppressWarnings("WeakerAccess")
    @SuppressLint("InlinedApi")
    public void shareItem() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Below Lollipop the older clear-when-task-reset flag is used; from Lollipop on, the share
        // target opens as a new document.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        } else {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }
        // Only the article URL is shared as text, with the title as the subject line.
        shareIntent.putExtra(Intent.EXTRA_TEXT, itemUrl);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, itemTitle);
        String title = getString(R.string.action_share_item);
        startActivity(Intent.createChooser(shareIntent.setType("text/plain"), title));
    }

    @SuppressWarnings({"WeakerAccess", "deprecation"})
    public void toggleFullText() {
        String data;
        // If no full text is stored, a download starts and fullShown stays false until setFullText
        // succeeds; with no connection, nothing changes except the toast.
        if (!fullShown) {
            if (itemFullText != null) {
                fullShown = true;
                data = htmlUtility.createNewsView(itemTitle, itemDate, itemFeedName, itemFeedIcon, itemAuthor, itemFullText);
                articleView.loadDataWithBaseURL(ArticleWebView.BASE_URL, data, HTM_CONTENT, UTF_8, null);
            } else {
                forceLoadFullText();
            }
        } else {
            fullShown = false;
            data = htmlUtility.createNewsView(itemTitle, itemDate, itemFeedName, itemFeedIcon, itemAuthor, itemDescription);
            articleView.loadDataWithBaseURL(ArticleWebView.BASE_URL, data, HTM_CONTENT, UTF_8, null);
        }
        SingleNewsActivity activity = (SingleNewsActivity) getActivity();
        // Runs after every branch, including the one that only starts a download, so the popup
        // always reflects the current fullShown.
        activity.updatePopup();
    }

    /**
     * Loads the full text of an article in the background, stores it and shows it in the fragment.
     */
    private static class AsyncArticleLoader extends AsyncTask<String, Void, String> {
        /**
         * The Context field is the application context, while the activity and fragment are weak
         * references, so a running download does not keep either alive after the screen closes.
         */
        private final long articleId;
        private final String articleTitle;
        @SuppressLint("StaticFieldLeak")
        private final Context context;
        private final WeakReference<ProgressActivity> progressActivity;
        private final WeakReference<NewsItemFragment> newsFragment;
        private ArticleLoader articleLoader;

        private AsyncArticleLoader(ProgressActivity activity, NewsItemFragment frag, long articleId, String articleTitle) {
            this.context = activity.getApplicationContext();
            this.progressActivity = new WeakReference<>(activity);
            this.newsFragment = new WeakReference<>(frag);
            this.articleId = articleId;
            this.articleTitle = articleTitle;
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread. articleLoader was created in onPreExecute on the main
            // thread, which always runs before this method.
            String fullText = articleLoader.loadArticleSync(articleId, params[0], articleTitle);
            // Only a successful result is written to the news row, so a later load of this item
            // finds the text without downloading it again.
            if (fullText != null) {
                ContentValues updateValues = new ContentValues();
                updateValues.put("full_text", fullText);
                context.getContentResolver().update(RssUriHelper.getNewsEntryUri(articleId), updateValues, null, null);
            }
            return fullText;
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress bar is hidden whether or not the download succeeded, but only if the
            // activity still exists.
            if (progressActivity.get() != null)
                progressActivity.get().setProgressBarVisible(false);
            // A null result leaves the fragment untouched, so it keeps showing the description.
            if (result != null && newsFragment.get() != null) {
                newsFragment.get().setFullText(result);
            }
        }

        @Override
        protected void onPreExecute() {
            if (progressActivity.get() != null)
                progressActivity.get().setProgressBarVisible(true);
            articleLoader = new ArticleLoader();
        }
    }
}
