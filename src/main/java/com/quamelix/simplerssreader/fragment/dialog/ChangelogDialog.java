/*
 * Shows the bundled changelog page in a WebView inside a dialog that only its OK button can close,
 * and stores the running app version in preferences once the page has loaded. onCreate injects the
 * preferences helper and context before onCreateDialog builds the view, so both are set by the
 * time the page-load callback reads them. The progress bar stays visible until the page finishes,
 * then gives way to the WebView.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.util.PrefsUtility;
import com.quamelix.simplerssreader.util.Utility;

import javax.inject.Inject;

public class ChangelogDialog extends DialogFragment {

    public static final String TAG = "ChangelogDialog";

    /**
     * The page is read from the app's raw resources through the android_res scheme, so it loads
     * even with network loads blocked and general file access turned off.
     */
    private static final String CHANGELOG_URI = "file:///android_res/raw/changelog.html";

    PrefsUtility prefsUtility;
    Context context;

    ProgressBar progressBar;

    @Inject
    void setPrefsUtility(PrefsUtility prefsUtility) {
        this.prefsUtility = prefsUtility;
    }

    @Inject
    void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // This local context, the fragment's own, inflates the view and builds the dialog; the
        // injected context field is read only later, when the version is saved.
        final Context context = Utility.requireNonNull(getContext());
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_changelog, null);
        progressBar = dialogView.findViewById(R.id.progress_bar);
        WebView webView = dialogView.findViewById(R.id.changelog_web_view);
        initWebView(webView);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView)
                .setPositiveButton(android.R.string.ok, null)
                .setTitle(R.string.changelog_dialog_title)
                .setCancelable(false);
        AlertDialog dialog = builder.create();
        // Touch-outside cancelling is turned off here and back-button cancelling through
        // setCancelable, leaving OK as the way out.
        dialog.setCanceledOnTouchOutside(false);
        // The fragment passes its own flag on to the dialog when it starts, so it is cleared too.
        setCancelable(false);
        return dialog;
    }

    private void initWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // Network loads, network images and file access are all switched off before the page is
        // loaded.
        webSettings.setBlockNetworkLoads(true);
        webSettings.setBlockNetworkImage(true);
        webSettings.setAllowFileAccess(false);

        webView.loadUrl(CHANGELOG_URI);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // When loading ends the spinner is removed and the page shown. The version save is
                // then posted 50 ms later to the WebView's thread rather than run inside the
                // callback.
                progressBar.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                view.postDelayed(this::saveStoredVersion, 50);
            }

            private void saveStoredVersion() {
                try {
                    PackageInfo packageInfo = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0);
                    String storedVersionName = prefsUtility.getStoredVersionName();
                    // Writes the version name when none is stored yet, or when the installed name
                    // is non-null and differs from the stored one. An identical name is not
                    // rewritten. Example: stored "1.2" and installed "1.3" stores "1.3".
                    if (storedVersionName == null ||
                        packageInfo.versionName != null && !packageInfo.versionName.equals(storedVersionName)) {
                        prefsUtility.saveStoredVersionName(packageInfo.versionName);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package lookup fails, the stack trace is printed and no version is
                    // saved.
                    e.printStackTrace();
                }
            }
        });
    }
}
