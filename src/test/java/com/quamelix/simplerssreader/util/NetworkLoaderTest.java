/*
 * Exercises NetworkLoader with real HTTP against local servers bound to free ports. A bad URL
 * should throw UrlSyntaxException from the request methods but give null from loadHTMLDocument.
 * The Feedly search endpoint is redirected through a system property to a stub server, and the
 * property is cleared afterwards. HtmlUtility.replaceImages is driven with this loader so that
 * image URLs are resolved, downloaded into a temporary folder and swapped for file URIs.
 */
package com.quamelix.simplerssreader.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.quamelix.simplerssreader.model.FeedlyFeedsSearchLoader;
import com.quamelix.simplerssreader.model.exceptions.UrlSyntaxException;
import com.quamelix.simplerssreader.stubs.FeedlySearchServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * NetworkLoader's URL check and search setting, and HtmlUtility.replaceImages through it.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLoaderTest {
    /**
     * Gives each test a fresh directory that is deleted afterwards; it serves as the image cache
     * folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit builds a new instance for each test, so each test gets its own loader and client.
     */
    private final NetworkLoader loader = new NetworkLoader(new OkHttpClient());

    @Test
    public void urlThatDoesNotParseThrowsUrlSyntaxException() {
        // The first URL has no scheme at all; "ftp" parses but is still expected to be rejected as
        // a URL for these requests.
        assertThrows(UrlSyntaxException.class, () -> loader.executeGetRequest("not a url"));
        assertThrows(UrlSyntaxException.class, () -> loader.executeHeadRequest("ftp://example.org/feed"));
        assertNull(loader.loadHTMLDocument("not a url"));
    }

    @Test
    public void feedlySearchGoesToTheEndpointOfTheSetting() throws Exception {
        // LinkedHashMap keeps the stub's feeds in insertion order, and the query "TECH" is
        // expected to match only the first one.
        Map<String, String> feeds = new LinkedHashMap<>();
        feeds.put("http://tech.example.org/rss", "Tech News");
        feeds.put("http://cooking.example.org/feed", "Recipes of the day");
        // Port 0 lets the stub take a free port, which getSearchUrl then reports.
        FeedlySearchServer server = new FeedlySearchServer(0, feeds);
        // Redirects the Feedly search to the stub; the finally block clears the property so later
        // tests go back to the default endpoint.
        System.setProperty(NetworkLoader.FEEDLY_SEARCH_URL_PROPERTY, server.getSearchUrl());
        try {
            ArrayList<Map<String, String>> results = new FeedlyFeedsSearchLoader(
                    RuntimeEnvironment.getApplication(), "TECH").loadInBackground();
            assertEquals(1, results.size());
            assertEquals("http://tech.example.org/rss", results.get(0).get("url"));
            assertEquals("Tech News", results.get(0).get("title"));
        } finally {
            System.clearProperty(NetworkLoader.FEEDLY_SEARCH_URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void replaceImagesPointsImagesAtDownloadedFiles() throws Exception {
        // Arbitrary bytes that are served once and then compared with the saved file.
        byte[] picture = {7, 8, 9};
        // Binds to loopback on a free port, and backlog 0 leaves the queue length to the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img/a.png", exchange -> {
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(picture);
            }
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            HtmlUtility htmlUtility = new HtmlUtility(loader,
                    new PrefsUtility(context, PreferenceManager.getDefaultSharedPreferences(context)), false);
            String page = "http://127.0.0.1:" + server.getAddress().getPort() + "/post/1";
            File dir = folder.getRoot();
            String html = htmlUtility.replaceImages(3, page, "<p>Hi</p><img src=\"/img/a.png\">", dir);
            File file = HtmlUtility.getImageFile(dir, 3, page.replace("/post/1", "/img/a.png"));
            // Only the src value should change, to the file URI; the surrounding markup stays byte
            // for byte.
            assertEquals("<p>Hi</p><img src=\"" + Uri.fromFile(file) + "\">", html);
            assertArrayEquals(picture, Files.readAllBytes(file.toPath()));
            // Already local or missing images leave the html as it was.
            assertEquals(html, htmlUtility.replaceImages(3, page, html, dir));
            // No context is registered for this path, so the server answers 404, and the markup is
            // expected back unchanged.
            String missing = "<img src=\"/img/none.png\">";
            assertEquals(missing, htmlUtility.replaceImages(3, page, missing, dir));
        } finally {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
