/*
 * Runs ArticleLoader.loadArticleSync against a local server that hosts one article page and its
 * image. Unreachable or unparsable URLs are expected to give null. The default extractor should
 * keep the long main paragraphs, drop the navigation and the short side note, and make the image
 * URL absolute. With the Google mobilizer chosen in preferences and its endpoint redirected to a
 * stub, the image should instead be downloaded into CacheManager's images folder under the news id
 * and referenced by file URI. startServer and stopServer bracket every test, and stopServer also
 * clears the mobilizer property.
 */
package com.quamelix.simplerssreader.util.extractor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.quamelix.simplerssreader.stubs.MobilizerServer;
import com.quamelix.simplerssreader.util.CacheManager;
import com.quamelix.simplerssreader.util.HtmlUtility;
import com.quamelix.simplerssreader.util.PrefsUtility;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleLoaderTest {
    /**
     * The main div holds the two long paragraphs and an image, while the nav link and the "Short
     * note" div are what the extractors should discard; the relative "pic.png" resolves against
     * /news/.
     */
    private static final String PAGE = "<html><head><title>Story</title></head><body>"
            + "<nav><a href=\"/\">Home menu</a></nav>"
            + "<div id=\"main\"><p>The first paragraph of the story.</p><p>The second paragraph.</p>"
            + "<img src=\"pic.png\"/></div>"
            + "<div><p>Short note</p></div></body></html>";
    /**
     * Served at /news/pic.png and compared with the cached copy.
     */
    private static final byte[] PICTURE = {1, 2, 3, 4};

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context receives every path, so the handler decides which response to give by
        // looking at the request path.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only the story page and the picture have a body, and every other path gets an empty
            // one.
            byte[] body = path.equals("/news/story.html") ? PAGE.getBytes(StandardCharsets.UTF_8)
                    : path.equals("/news/pic.png") ? PICTURE : new byte[0];
            // Empty bodies are answered with 404 and a length of -1, which tells HttpServer that
            // no body follows; the others get 200 and their exact length.
            exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Ends with a slash, so file names can be appended to it directly.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/news/";
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared even when the Google test fails, so the stub endpoint does not carry over into
        // other tests.
        System.clearProperty(GoogleExtractor.MOBILIZER_URL_PROPERTY);
    }

    @Test
    public void pageThatCannotBeLoadedGivesNull() {
        ArticleLoader loader = new ArticleLoader();
        // The first URL returns 404 and the second cannot be parsed; both are expected to give
        // null rather than throw.
        assertNull(loader.loadArticleSync(1, base + "missing.html", "Missing"));
        assertNull(loader.loadArticleSync(1, "not a url", "Broken"));
    }

    @Test
    public void defaultExtractorKeepsTheMainTextWithAbsoluteImages() {
        String text = new ArticleLoader().loadArticleSync(1, base + "story.html", "Story");
        assertTrue(text.contains("The first paragraph of the story.") && text.contains("The second paragraph."));
        assertFalse(text.contains("Home menu") || text.contains("Short note"));
        assertTrue(text.contains("src=\"" + base + "pic.png\""));
    }

    @Test
    public void googleMobilizerGoesThroughTheServiceAndCachesImages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The mobilizer choice is stored in the default shared preferences, where ArticleLoader is
        // expected to find it.
        new PrefsUtility(context, PreferenceManager.getDefaultSharedPreferences(context))
                .setMobilizerType(PrefsUtility.Keys.MOBILIZER_GOOGLE);
        MobilizerServer mobilizer = new MobilizerServer(0);
        System.setProperty(GoogleExtractor.MOBILIZER_URL_PROPERTY, mobilizer.getMobilizerUrl());
        try {
            String text = new ArticleLoader().loadArticleSync(7, base + "story.html", "Story");
            assertTrue(text.contains("The first paragraph of the story."));
            assertFalse(text.contains("Home menu"));
            // The expected cache path comes from the images folder, news id 7 and the absolute
            // image URL, the same inputs replaceImages uses.
            File image = HtmlUtility.getImageFile(new CacheManager(context).getImagesDirectory(), 7, base + "pic.png");
            assertTrue(text.contains("src=\"" + Uri.fromFile(image) + "\""));
            assertArrayEquals(PICTURE, Files.readAllBytes(image.toPath()));
            // A failing page should still give null on the mobilizer path, and using id 8 keeps it
            // apart from the cached images of id 7.
            assertNull(new ArticleLoader().loadArticleSync(8, base + "missing.html", "Missing"));
        } finally {
            mobilizer.stop();
        }
    }
}
