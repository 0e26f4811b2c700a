/*
 * Tests the full-text action of an article page against a local HTTP server that answers every
 * path with PAGE when pageOnline is true and with an empty 404 otherwise. The test inserts a feed
 * and an entry whose url points at that server and opens SingleNewsActivity on it. It then taps
 * full text twice: the failed first download must leave the feed text, the fragment's state and
 * the stored full_text unchanged, and the second must show and store the article. downloadFullText
 * watches the progress bar's visibility to know when each download has ended.
 */
package com.quamelix.simplerssreader.fragment;

import static com.quamelix.simplerssreader.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.activity.SingleNewsActivity;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The article screen's "full text" action, which downloads the article through ArticleLoader. */
@RunWith(RobolectricTestRunner.class)
public class NewsItemFragmentTest {
    /**
     * Page served when online; its nav link "Home menu" lies outside the main div, and the test
     * checks that only the article paragraphs reach the screen.
     */
    private static final String PAGE = "<html><body><nav><a href=\"/\">Home menu</a></nav><div id=\"main\">"
            + "<p>The whole article from the site.</p><p>Its second paragraph.</p></div></body></html>";

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * volatile because the server's handler reads it on its own thread while the test thread
     * switches it.
     */
    private volatile boolean pageOnline;
    private ActivityController<SingleNewsActivity> controller;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free loopback port; the entry's url reads the chosen port
        // back later.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            // A length of -1 sends the headers with no body, used for the 404; when online the
            // exact body length is announced.
            exchange.sendResponseHeaders(pageOnline ? 200 : 404, pageOnline ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (pageOnline) out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        // stop(0) stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void pageThatCannotBeLoadedKeepsFeedTextAndALaterDownloadShowsTheArticle() {
        ContentValues feedValues = new ContentValues();
        feedValues.put("parent_id", 1);
        feedValues.put("is_folder", 0);
        feedValues.put("url", "http://127.0.0.1/rss");
        feedValues.put("title", "Feed");
        feedValues.put("resolved_flag", 1);
        long feed = ContentUris.parseId(app.getContentResolver().insert(RssUriHelper.URI_FEEDS, feedValues));
        // The entry's link carries the server's real port, so the article download reaches this
        // server.
        long entry = entry(feed, "http://127.0.0.1:" + server.getAddress().getPort() + "/story.html");
        controller = Robolectric.buildActivity(SingleNewsActivity.class, new Intent(app, SingleNewsActivity.class)
                .putExtra(SingleNewsActivity.EXTRA_NEWS_ID, entry)
                .putExtra(SingleNewsActivity.EXTRA_FEED_ID, feed)
                .putExtra(SingleNewsActivity.EXTRA_IS_GROUP, false)
                .putExtra(SingleNewsActivity.EXTRA_FEED_TITLE, "Feed")).setup();
        SingleNewsActivity activity = controller.get();
        // Polls until the page shows the entry's description, the text the screen loads before any
        // download.
        waitFor(() -> html(activity).contains("The feed text."));

        downloadFullText(activity);
        assertTrue(html(activity).contains("The feed text."));
        assertFalse(html(activity).contains("The whole article"));
        assertFalse(fragment(activity).isFullShown());
        // A failed download stores nothing: full_text stays null in the database.
        assertNull(storedFullText(entry));

        pageOnline = true;
        downloadFullText(activity);
        assertTrue(html(activity).contains("The whole article from the site."));
        // The navigation link is left out of what is shown; only the main article text remains.
        assertFalse(html(activity).contains("Home menu"));
        assertTrue(fragment(activity).isFullShown());
        assertTrue(storedFullText(entry).contains("The whole article from the site."));
    }

    private long entry(long feedId, String url) {
        ContentValues values = new ContentValues();
        values.put("feed_id", feedId);
        values.put("title", "Story");
        values.put("url", url);
        values.put("description", "The feed text.");
        values.put("pub_date", System.currentTimeMillis());
        values.put("read_flag", 0);
        values.put("important_flag", 0);
        return ContentUris.parseId(app.getContentResolver().insert(RssUriHelper.URI_NEWS, values));
    }

    /** Taps "full text" and waits until the download the screen starts has ended (its progress bar goes). */
    private static void downloadFullText(SingleNewsActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_full_text);
        // The bar must be visible right after the click, or the later wait for GONE could pass
        // before the download had even started.
        assertEquals(View.VISIBLE, activity.getProgressBar().getVisibility());
        waitFor(() -> activity.getProgressBar().getVisibility() == View.GONE);
    }

    private static NewsItemFragment fragment(SingleNewsActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The single entry gives the pager one article page, so the first NewsItemFragment
            // found is that page.
            if (f instanceof NewsItemFragment) return (NewsItemFragment) f;
        }
        throw new AssertionError("no article page");
    }

    private static String html(SingleNewsActivity activity) {
        View view = fragment(activity).getView();
        WebView page = view == null ? null : view.findViewById(R.id.news_web_description);
        // Empty while the page has no view or its WebView has loaded nothing yet, so waitFor keeps
        // polling.
        return page == null || shadowOf(page).getLastLoadDataWithBaseURL() == null ? ""
                : shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    private String storedFullText(long entryId) {
        try (Cursor c = app.getContentResolver().query(RssUriHelper.getNewsEntryUri(entryId),
                new String[]{"full_text"}, null, null, null)) {
            // The entry row must exist; only its full_text may be null.
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }
}
