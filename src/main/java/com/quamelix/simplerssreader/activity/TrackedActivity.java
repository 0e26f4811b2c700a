/*
 * Abstract base for activities that injects its helpers through the app component, lets a subclass
 * set the theme, and optionally turns on hardware acceleration. Importing OPML from the menu and
 * downloading a file by URL both need external storage, so both pass through
 * checkStoragePermission, which runs them at once or asks for permission and lets
 * onRequestPermissionsResult resume them by request code. The picker result from the import dialog
 * returns to onActivityResult, which hands the chosen Uri to opmlHandler. Lifecycle hooks track
 * foreground state, clear the new-entries notification and report to analytics when enabled.
 */
package com.quamelix.simplerssreader.activity;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.fragment.dialog.ImportFeedVarsDialog;
import com.quamelix.simplerssreader.fragment.dialog.SDPermissionExplainDialog;
import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.NotificationUtil;
import com.quamelix.simplerssreader.util.OpmlHandler;
import com.quamelix.simplerssreader.util.PrefsUtility;

import javax.inject.Inject;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Custom {@link AppCompatActivity} that reports to Google Analytics
 */
public abstract class TrackedActivity extends AppCompatActivity {

    /**
     * Picker request codes; showImportVariantsDialog uses OPEN on API 19 and up and PICK below,
     * and onActivityResult handles both the same way.
     */
    private static final int REQUEST_CODE_OPEN = 1387;
    private static final int REQUEST_CODE_PICK = 1287;

    /**
     * Permission request codes that onRequestPermissionsResult maps back to the waiting action:
     * the OPML one reopens the import dialog, the load-file one starts the download.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_OPML = 12;
    private static final int REQUEST_EXTERNAL_STORAGE_LOAD_FILE = 13;

    protected boolean canFinish;
    /**
     * Kept in a field because a grant may arrive later through onRequestPermissionsResult;
     * startAsyncLoadTask does nothing while it is null.
     */
    private String fileUrl;

    protected AppUtil appUtil;

    protected OpmlHandler opmlHandler;

    protected PrefsUtility prefsUtility;

    private NotificationUtil notificationUtil;

    /**
     * Called in onCreate after injection and before super.onCreate, so a theme set here is in
     * place before the activity is created.
     */
    protected abstract void initTheme();

    public void setCanFinish(boolean canFinish) {
        this.canFinish = canFinish;
    }

    /**
     * On API 23 and up, runnable runs at once only if WRITE_EXTERNAL_STORAGE is already granted;
     * otherwise it is not run here, and either an explanation dialog gets requestCode and the
     * message, or the system prompt asks for write and read with requestCode. Below API 23
     * permissions come with installation, so runnable runs directly.
     */
    private void checkStoragePermission(final int requestCode, @StringRes int explanationMessage,
                                        Runnable runnable) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
                    SDPermissionExplainDialog
                        .newInstance(requestCode, explanationMessage)
                        .show(getSupportFragmentManager(), SDPermissionExplainDialog.TAG);
                } else {
                    ActivityCompat.requestPermissions(this,
                        new String[]{
                            WRITE_EXTERNAL_STORAGE,
                            READ_EXTERNAL_STORAGE
                        },
                        requestCode);
                }
            } else {
                runnable.run();
            }
        } else {
            runnable.run();
        }
    }

    /**
     * The chosen code is always one of the two that onActivityResult accepts, so the picker result
     * is imported on either API range.
     */
    private void showImportVariantsDialog() {
        ImportFeedVarsDialog dialog = ImportFeedVarsDialog
            .newInstance(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2
                ? REQUEST_CODE_OPEN
                : REQUEST_CODE_PICK);
        // Showing a dialog fragment throws IllegalStateException once the fragment manager has
        // saved its state, so that case shows a retry toast instead of crashing.
        try {
            dialog.show(getSupportFragmentManager(), ImportFeedVarsDialog.TAG);
        } catch (IllegalStateException e) {
            Toast.makeText(this, R.string.msg_error_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Queues a system download into the public Downloads directory named by the URL's last path
     * segment, so a path ending in /images/photo.jpg is saved as photo.jpg. A null URL or a
     * missing DownloadManager leaves nothing queued.
     */
    private void startAsyncLoadTask() {
        if (fileUrl != null) {
            Uri uri = Uri.parse(fileUrl);
            DownloadManager.Request r = new DownloadManager.Request(Uri.parse(fileUrl));
            r.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                uri.getLastPathSegment());
            r.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            if (dm != null) {
                dm.enqueue(r);
            }
        }
    }

    public void checkPermissionsAndStartLoadImage(final String url) {
        // Stored first because the permission check may finish only after an asynchronous prompt.
        fileUrl = url;
        checkStoragePermission(REQUEST_EXTERNAL_STORAGE_LOAD_FILE,
            R.string.msg_storage_explanation_generic, this::startAsyncLoadTask);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with a non-null Uri is imported; codes not handled here go to super so
        // fragments still receive their own results.
        if (requestCode == REQUEST_CODE_OPEN) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    opmlHandler.importFromUri(uri);
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    opmlHandler.importFromUri(uri);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first so prefsUtility and the other helpers are set before initTheme,
        // super.onCreate and the check below use them.
        App.getAppComponent().inject(this);
        initTheme();
        super.onCreate(savedInstanceState);
        if (prefsUtility.isHardwareAccelerated()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true at once even when the dialog still waits on a permission prompt; on grant,
        // onRequestPermissionsResult opens it.
        if (item.getItemId() == R.id.action_import_opml) {
            checkStoragePermission(REQUEST_EXTERNAL_STORAGE_OPML, R.string.msg_read_storage_explanation,
                this::showImportVariantsDialog);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only grantResults[0] is checked, which is WRITE_EXTERNAL_STORAGE because it comes first
        // in the array checkStoragePermission requests; a denial for either action shows the same
        // toast.
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE_LOAD_FILE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    startAsyncLoadTask();
                } else {
                    Toast.makeText(this, R.string.msg_no_storage_permission_granted,
                        Toast.LENGTH_SHORT).show();
                }
                break;

            case REQUEST_EXTERNAL_STORAGE_OPML:
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    showImportVariantsDialog();
                } else {
                    Toast.makeText(this, R.string.msg_no_storage_permission_granted,
                        Toast.LENGTH_SHORT).show();
                }
                break;
            //Handle other requests if any
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set true on every resume and false only in onStop, so a paused but still visible
        // activity still counts as foreground.
        appUtil.setActivityForegroundState(true);

        notificationUtil.cancelNewEntriesNotification();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The same boolean resource guards start and stop reporting, keeping the two calls paired.
        if (getResources().getBoolean(R.bool.analytics_enabled)) {
            GoogleAnalytics.getInstance(this).reportActivityStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (getResources().getBoolean(R.bool.analytics_enabled)) {
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
        }

        appUtil.setActivityForegroundState(false);
    }

    /**
     * TrackedActivity_MembersInjector calls these setters; package-private access lets it reach
     * them from the same package.
     */
    @Inject
    void setAppUtil(AppUtil appUtil) {
        this.appUtil = appUtil;
    }

    @Inject
    void setNotificationUtil(NotificationUtil notificationUtil) {
        this.notificationUtil = notificationUtil;
    }

    @Inject
    void setOpmlHandler(OpmlHandler opmlHandler) {
        this.opmlHandler = opmlHandler;
    }

    @Inject
    void setPrefsUtility(PrefsUtility prefsUtility) {
        this.prefsUtility = prefsUtility;
    }
}
