package com.quamelix.simplerssreader.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.activity.TrackedActivity;
import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.NetworkUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;

import javax.inject.Inject;

/**
 * A custom implementation of WebView
 */
public class ArticleWebView extends WebView {
    /**
     * Supplied by the host so HTML5 full-screen video can be shown outside this WebView.
     */
    public interface FullscreenVideoCallbacks {
        void onStartVideoFullScreen();
        void onEndVideoFullScreen();
        FrameLayout getVideoLayout();
    }
    private FullscreenVideoCallbacks videoCallbacks;
    /**
     * The dummy base URL used when setting webpage data
     */
    public static final String BASE_URL = "x-data://base";

    /**
     * Keys for bundling instance state
     */
    private static final String PARENT_STATE = "parent_state";
    private static final String SCROLL_PERCENTAGE = "scroll_percentage";

    /**
     * The percentage to restore scroll to on load
     */
    float scrollPercentage;

    /**
     * Util classes
     */
    private PrefsUtility prefsUtility;
    private NetworkUtil networkUtil;
    AppUtil appUtil;

    public ArticleWebView(final Context context) {
        super(context);
        initialize();
    }

    public ArticleWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ArticleWebView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Restores the scroll position of the webview
     */
    static void restoreScrollPosition(ArticleWebView webView) {
        // Inverse of onSaveInstanceState: with top 0, content height 2000 and a stored fraction
        // 0.25, the offset is 500 and the view scrolls to y 500.
        float offset = (webView.getContentHeight() - webView.getTop()) * webView.scrollPercentage;
        int position = Math.round(webView.getTop() + offset);
        webView.scrollTo(0, position);
    }

    /**
     * Checks if internet connection is present
     */
    final boolean isNetworkConnection() {
        // With no connection a toast is shown and false is returned, so callers drop the action.
        if (!networkUtil.hasConnection()) {
            Toast.makeText(getContext(), getResources().getString(R.string.error_no_connection),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Starts loading the image once the user confirmed saving it
     */
    public static void confirmSaveImage(ArticleWebView webView, String url, DialogInterface dialog, int which) {
        // check if we are attached to a TrackedActivity
        // so we will be able to work with permission callback from the user
        Context context = webView.getContext();
        // Nothing happens if the view is hosted by any other Context, because the permission
        // result is handled by TrackedActivity.
        if (context instanceof TrackedActivity) {
            TrackedActivity trackedActivity = (TrackedActivity)context;
            // Check permission and download the image if granted
            trackedActivity.checkPermissionsAndStartLoadImage(url);
        }
    }

    /**
     * Checks network connection and shows dialog to load an image
     */
    private void showSaveImageDialog(final String url) {
        if (!isNetworkConnection()) {
            return;
        }
        Resources resources = getContext().getResources();
        String title = resources.getString(R.string.image_dlg_title);
        String msg = resources.getString(R.string.image_dlg_msg);
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(true)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> confirmSaveImage(this, url, dialog, which))
                .create()
                .show();
    }

    @Override
    protected void onCreateContextMenu(final ContextMenu menu) {
        super.onCreateContextMenu(menu);

        HitTestResult result = getHitTestResult();
        // Long presses on areas with no hit target or no extra data get no haptic feedback and add
        // no menu action.
        if ((result == null) || (result.getExtra() == null)) {
            return;
        }

        this.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

        int type = result.getType();
        if ((type == HitTestResult.IMAGE_TYPE) || (type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            String url = result.getExtra();
            Uri uri = Uri.parse(url);

            // file: images are offered to other apps. Every other scheme is treated as remote and
            // goes through the save dialog.
            if ("file".equals(uri.getScheme())) {
                // Offer to open a local image file with another app
                try {
                    Context context = getContext();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "image/*");
                    context.startActivity(Intent.createChooser(intent,
                            getResources().getString(R.string.open_with)));
                } catch (ActivityNotFoundException e) {
                    // With no app able to view images, the error is only logged and no menu action
                    // follows.
                    e.printStackTrace();
                }
            } else {
                // We are trying to save from URL
                showSaveImageDialog(url);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // Only a Bundle built by onSaveInstanceState carries the scroll fraction; any other state
        // goes straight to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            scrollPercentage = bundle.getFloat(SCROLL_PERCENTAGE);

            Parcelable parcel = bundle.getParcelable(PARENT_STATE);
            super.onRestoreInstanceState(parcel);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.clearFocus();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        float absTop = this.getTop();
        float height = this.getContentHeight();
        // Stores the scroll position as a fraction of content height, e.g. scrollY 500, top 0 and
        // height 2000 give 0.25. A content height of 0 makes the float division give NaN or
        // infinity, not an exception.
        scrollPercentage = (this.getScrollY() - absTop) / height;

        Bundle bundle = new Bundle();
        // The parent state is wrapped under PARENT_STATE, and onRestoreInstanceState unpacks it
        // under the same key.
        Parcelable superState = super.onSaveInstanceState();
        bundle.putParcelable(PARENT_STATE, superState);
        bundle.putFloat(SCROLL_PERCENTAGE, scrollPercentage);
        return bundle;
    }

    /**
     * Inject AppUtil dependency into this WebView class
     */
    @Inject
    void setAppUtil(AppUtil appUtil) {
        this.appUtil = appUtil;
    }

    /**
     * Inject NetworkUtil dependency into this WebView class
     */
    @Inject
    void setNetworkUtil(NetworkUtil networkUtil) {
        this.networkUtil = networkUtil;
    }

    /**
     * Inject PrefsUtility dependency into this WebView class
     */
    @Inject
    void setPrefsUtility(PrefsUtility prefsUtility) {
        this.prefsUtility = prefsUtility;
    }

    /**
     * Must be set before a page starts full-screen video, since the chrome client dereferences it
     * without a null check.
     */
    public void setFullscreenVideoCallback(FullscreenVideoCallbacks videoCallbacks) {
        this.videoCallbacks = videoCallbacks;
    }

    /**
     * Initialize all of the stuff needed when constructing
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initialize() {
        // allow Dagger to initialize all the dependencies of this WebView
        App.getAppComponent().inject(this);
        // Injection must come first: prefsUtility is read right below, and networkUtil and appUtil
        // are used by the clients.
        setHorizontalScrollBarEnabled(false);

        /* Set the background color to the theme color */
        int backgroundColor = prefsUtility.isDarkThemeEnabled() ? Color.parseColor("#000000")
                : Color.parseColor("#f6f6f6");
        setBackgroundColor(backgroundColor);

        // Initialize site adjustment settings
        boolean loadOnlineImages = prefsUtility.isImagesEnabled();

        int fontSize = prefsUtility.getFontSize();

        /* Initialize the webview settings */
        WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDefaultFontSize(fontSize);
        settings.setUseWideViewPort(false);
        settings.setBlockNetworkImage(!loadOnlineImages);
        // This blocks all network loads, not only images, whenever online images are turned off.
        settings.setBlockNetworkLoads(!loadOnlineImages);

        settings.setLoadsImagesAutomatically(loadOnlineImages); /* Stop images if disabled */

        settings.setJavaScriptEnabled(true);

        /* Initialize the webview client. */
        WebViewClient client = new WebViewClient() {

            /**
             * Opens clicked links in an external browser.
             */
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Always returns true, so the WebView never navigates by itself. Links under
                // BASE_URL are swallowed, and others open externally only when a connection
                // exists.
                if (!TextUtils.isEmpty(url) &&
                        !url.startsWith(BASE_URL)) {
                    if (isNetworkConnection()) {
                        appUtil.openBrowser(getContext(), url);
                    }
                }
                return true;
            }

            /**
             * Restores the scroll position of the webview
             */
            @Override
            public void onPageFinished(final WebView view, final String url) {
                // A fraction of exactly 0 means nothing to restore. The 300 ms delay lets the page
                // finish layout so getContentHeight reflects the loaded content.
                if (scrollPercentage != 0.0) {
                    view.postDelayed(() -> restoreScrollPosition(ArticleWebView.this), 300);
                }
            }
        };

        this.setWebViewClient(client);

        // Shows fullscreen video in the layout provided by videoCallbacks
        WebChromeClient mWebChromeClient = new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // if a view already exists then immediately terminate the new one
                if (customView != null) {
                    // Only one custom view is kept at a time; a second one is dismissed at once.
                    callback.onCustomViewHidden();
                    return;
                }

                FrameLayout videoLayout = videoCallbacks.getVideoLayout();
                // With no video layout from the host, the view is not shown and customView stays
                // null.
                if (videoLayout != null) {
                    customView = view;
                    ArticleWebView.this.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.VISIBLE);
                    videoLayout.addView(customView);
                    customViewCallback = callback;
                    videoCallbacks.onStartVideoFullScreen();
                }
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // A hide without a shown custom view is ignored.
                if (customView == null) {
                    return;
                }
                FrameLayout videoLayout = videoCallbacks.getVideoLayout();
                if (videoLayout != null) {
                    ArticleWebView.this.setVisibility(View.VISIBLE);
                    videoLayout.setVisibility(View.GONE);
                    // Hide the custom view.
                    customView.setVisibility(View.GONE);
                    // Remove the custom view from its container.
                    videoLayout.removeView(customView);
                    customViewCallback.onCustomViewHidden();
                    // Clearing it lets the next onShowCustomView succeed.
                    customView = null;
                    videoCallbacks.onEndVideoFullScreen();
                }
            }

            private View customView;
            private CustomViewCallback customViewCallback;
        };

        this.setWebChromeClient(mWebChromeClient);
    }
}
