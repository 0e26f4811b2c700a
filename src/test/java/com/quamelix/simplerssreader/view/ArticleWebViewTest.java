package com.quamelix.simplerssreader.view;

import static com.quamelix.simplerssreader.TestUtil.idle;
import static com.quamelix.simplerssreader.TestUtil.insert;
import static com.quamelix.simplerssreader.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.activity.SingleNewsActivity;
import com.quamelix.simplerssreader.provider.RssUriHelper;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The article page's web view: long press on images, link taps and full-screen video. */
@RunWith(RobolectricTestRunner.class)
public class ArticleWebViewTest {
    private static final String IMAGE = "http://a.org/img/photo.jpg";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SingleNewsActivity> controller;
    private SingleNewsActivity activity;
    private ArticleWebView page;

    @Before
    public void setUp() {
        long feed = insert(RssUriHelper.URI_FEEDS, "title", "Feed", "url", "http://a.org/rss", "is_folder", 0,
                "parent_id", 1, "resolved_flag", 1);
        long entry = insert(RssUriHelper.URI_NEWS, "feed_id", feed, "title", "Story", "url", "http://a.org/story",
                "description", "<p>Story</p><img src=\"" + IMAGE + "\">", "pub_date", 1000, "read_flag", 0,
                "important_flag", 0);
        controller = Robolectric.buildActivity(SingleNewsActivity.class, new Intent(app, SingleNewsActivity.class)
                .putExtra(SingleNewsActivity.EXTRA_NEWS_ID, entry)
                .putExtra(SingleNewsActivity.EXTRA_FEED_ID, feed)
                .putExtra(SingleNewsActivity.EXTRA_IS_GROUP, false)
                .putExtra(SingleNewsActivity.EXTRA_FEED_TITLE, "Feed")).setup();
        activity = controller.get();
        waitFor(() -> (page = activity.findViewById(R.id.news_web_description)) != null
                && shadowOf(page).getLastLoadDataWithBaseURL() != null);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void longPressOnImageSavesItToDownloadsOnceStorageIsAllowed() {
        longPress(IMAGE);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

        int denied = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{denied, denied});
        assertEquals(app.getString(R.string.msg_no_storage_permission_granted), ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads.getRequestCount());

        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{granted, granted});
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(IMAGE, request.getUri().toString());
        assertEquals(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "photo.jpg")), request.getDestination());
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
    }

    @Test
    public void longPressOnCachedImageOffersAppsToOpenIt() {
        String file = Uri.fromFile(new File(app.getCacheDir(), "1/photo")).toString();
        longPress(file);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(file, open.getDataString());
        assertEquals("image/*", open.getType());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void linkOpensInBrowserOnlyWhenOnline() {
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, "http://a.org/other"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://a.org/other", browser.getDataString());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(client.shouldOverrideUrlLoading(page, "http://a.org/other"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.error_no_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPlaysFullScreenInTheVideoLayoutUntilItIsHidden() {
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        View video = new View(activity);
        boolean[] hidden = {false};
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        FrameLayout layout = activity.findViewById(R.id.video_layout);
        assertSame(layout, video.getParent());
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(View.GONE, page.getVisibility());
        assertTrue(activity.isFullScreen());

        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertFalse(activity.isFullScreen());
    }

    /** A long press on an image of the page, as the web view reports it. */
    private void longPress(String imageUrl) {
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, imageUrl));
        page.showContextMenu(); // what the web view does on a long press
        idle();
    }
}
