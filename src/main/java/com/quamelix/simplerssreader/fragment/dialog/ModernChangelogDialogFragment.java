/*
 * Shows the bundled changelog page in a web view inside a dialog that only its OK button closes,
 * and records the running app version once the page has loaded. onCreateDialog inflates the
 * layout, keeps the progress bar in a field and hands the web view to initWebView, which starts
 * the load and installs a client. That client's onPageFinished hides the bar, reveals the page and
 * saves the version. PrefsUtility is injected in onCreate, before onCreateDialog runs, so it is
 * set by the time the callback uses it.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

/**
 * Displays the changelog as a dismissible webview dialog
 */
public class ModernChangelogDialogFragment extends DialogFragment {

	public static final String TAG = ModernChangelogDialogFragment.class.getSimpleName();
	private static final String CHANGELOG_URI = "file:///android_res/raw/changelog.html";

	PrefsUtility prefsUtility;
	ProgressBar progressBar;

	/**
	 * Network loads and network images are blocked, so the page cannot pull in remote content.
	 */
	private void initWebView(WebView webView) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setBlockNetworkLoads(true);
		webSettings.setBlockNetworkImage(true);
		webSettings.setAllowFileAccess(false);

		webView.loadUrl(CHANGELOG_URI);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
				// The version check is posted to the web view's message queue with a 50 ms delay
				// after the page finishes.
				view.postDelayed(() -> {
					Context applicationContext = Utility.requireNonNull(getActivity()).getApplicationContext();
					try {
						PackageInfo packageInfo = applicationContext.getPackageManager()
								.getPackageInfo(applicationContext.getPackageName(), 0);

						String storedVersion = prefsUtility.getStoredVersionName();
						// The version name is saved when none was stored yet, or when the
						// installed one is non-null and differs; a stored name equal to the
						// installed one is left alone.
						if (storedVersion == null ||
								(packageInfo.versionName != null
										&& !packageInfo.versionName.equals(storedVersion))) {
							prefsUtility.saveStoredVersionName(packageInfo.versionName);
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}, 50);
			}
		});
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getAppComponent().inject(this);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Context context = Utility.requireNonNull(getActivity());
		View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_changelog, null);
		progressBar = rootView.findViewById(R.id.progress_bar);
		WebView webView = rootView.findViewById(R.id.changelog_web_view);
		initWebView(webView);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder
				.setView(rootView)
				.setPositiveButton(android.R.string.ok, null)
				.setTitle(R.string.changelog_dialog_title)
				.setCancelable(false);

		Dialog dialog = builder.create();
		// Outside taps and, through the builder, the back key are both disabled. OK, which closes
		// an AlertDialog on press even with a null listener, is left as the way out.
		dialog.setCanceledOnTouchOutside(false);
		// The fragment passes its own flag on to the dialog when it starts, so it is cleared too.
		setCancelable(false);
		return dialog;
	}

	@Inject
	void setPrefsUtility(PrefsUtility prefsUtility) {
		this.prefsUtility = prefsUtility;
	}

}
