/*
 * Runs UpdateService end to end against a local HttpServer that serves an RSS feed built from the
 * mutable rssItems string, a fixed Atom feed and an optional home page, and against raw sockets
 * where connection handling matters. Feeds are added through DataStorageManager, and the service
 * is built with Robolectric and run until it has broadcast its result and stopped itself. Stored
 * rows are read back through the content provider as "title|url|author|instant" strings ordered by
 * pub_date. A receiver collects each broadcast result code, so tests can check what the screen
 * would be told as well as what was stored; other tests drive FeedListActivity, notifications,
 * icons and the image cache.
 */
package com.quamelix.simplerssreader.service;

import static com.quamelix.simplerssreader.TestUtil.insert;
import static com.quamelix.simplerssreader.TestUtil.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.activity.FeedListActivity;
import com.quamelix.simplerssreader.model.FaviconDownloader;
import com.quamelix.simplerssreader.model.FeedsUpdateAction;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.util.CacheManager;
import com.quamelix.simplerssreader.util.HtmlUtility;
import com.quamelix.simplerssreader.util.PrefsUtility;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The feed update job: UpdateService, started with the extras NewsRecyclerFragment gives, runs FeedsUpdateAction. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    /**
     * The placeholders are the title, the link slug, the author, the pubDate and the title again
     * for the description text.
     */
    private static final String ITEM = "<item><title>%s</title><link>http://news.test/%s</link>"
            + "<author>%s</author><pubDate>%s</pubDate><description>Text of %s</description></item>";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the receiver, one code per broadcast in arrival order, with -1 when the RESULT
     * extra is missing.
     */
    private final List<Integer> results = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            results.add(intent.getIntExtra(FeedsUpdateAction.RESULT, -1));
        }
    };
    private HttpServer server;
    private String base;
    /**
     * Both are volatile because tests change them on the test thread while the server's handler
     * threads read them.
     */
    private volatile String rssItems;
    private volatile String homePage;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Any path other than these three gives a null body, which is answered with 404.
            String body = path.equals("/rss.xml") ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\">"
                    + "<channel><title>Local news</title><description>Daily</description>" + rssItems + "</channel></rss>"
                    : path.equals("/atom.xml") ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Local blog</title>"
                    + "<entry><title>Atom one</title><id>urn:a1</id><link href=\"http://blog.test/1\"/>"
                    + "<author><name>Bob</name></author><updated>2024-02-01T08:00:00Z</updated>"
                    + "<summary>Summary one</summary></entry>"
                    + "<entry><title>Atom two</title><id>urn:a2</id><link href=\"http://blog.test/2\"/>"
                    + "<author><name>Eve</name></author><updated>2024-02-02T08:30:00+01:00</updated>"
                    + "<content>Content two</content></entry></feed>"
                    : path.equals("/") ? homePage : null;
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            // A length of -1 sends no body, which is used for HEAD requests and for 404 replies.
            exchange.sendResponseHeaders(body == null ? 404 : 200, head || body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!head) out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // the favicon look-up's fallback service is pointed at this server too
        System.setProperty(FaviconDownloader.FAVICON_URL_PROPERTY, base + "favicon?domain=%s");
        // Two stories to start with; the second one's 10:30 at +0100 is stored as 09:30 UTC.
        rssItems = item("First story", "ann@news.test (Ann)", "Mon, 01 Jan 2024 09:00:00 GMT")
                + item("Second story", "joe@news.test (Joe)", "Tue, 02 Jan 2024 10:30:00 +0100");
        // registered as NewsRecyclerFragment registers its receiver
        IntentFilter filter = new IntentFilter(FeedsUpdateAction.ACTION_UPDATE_RESPONSE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        app.registerReceiver(receiver, filter);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Cleared so that a later test in the same JVM does not send favicon look-ups to this
        // stopped server.
        System.clearProperty(FaviconDownloader.FAVICON_URL_PROPERTY);
    }

    @Test
    public void rssFeedIsFetchedAndStoredAndNextUpdateAddsOnlyNewEntries() {
        update(addFeed(base + "rss.xml"));
        long feedId = feedId(base + "rss.xml");
        // Links are the lower-cased, hyphenated titles, and dates are normalised to UTC.
        assertEquals(Arrays.asList(
                "First story|http://news.test/first-story|ann@news.test (Ann)|2024-01-01T09:00:00Z",
                "Second story|http://news.test/second-story|joe@news.test (Joe)|2024-01-02T09:30:00Z"), entries(feedId));
        assertEquals("Local news", feedColumn(feedId, "title"));
        // One update run gives exactly one broadcast, with the OK code.
        assertEquals(Arrays.asList(FeedsUpdateAction.UPDATE_RESULT_OK), results);
        // the app is not on screen, so the new entries are announced
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        // a new story, and a stored one that the site re-dated: only the new one is added
        rssItems = item("First story", "ann@news.test (Ann)", "Mon, 01 Jan 2024 09:00:00 GMT")
                + item("Second story", "joe@news.test (Joe)", "Thu, 04 Jan 2024 12:00:00 GMT")
                + item("Third story", "ann@news.test (Ann)", "Wed, 03 Jan 2024 07:00:00 GMT");
        // The second story now carries a new date and a third story is added.
        update(feedId);
        assertEquals(3, entries(feedId).size());
        // The re-dated story keeps the date stored by the first run, which shows it was matched to
        // the stored row and not added again.
        assertEquals("Second story|http://news.test/second-story|joe@news.test (Joe)|2024-01-02T09:30:00Z",
                entries(feedId).get(1));
        assertEquals("Third story|http://news.test/third-story|ann@news.test (Ann)|2024-01-03T07:00:00Z",
                entries(feedId).get(2));
        // A third run over the same items adds nothing.
        update(feedId);
        assertEquals(3, entries(feedId).size());
    }

    @Test
    public void atomFeedEntriesAreStored() {
        update(addFeed(base + "atom.xml"));
        long feedId = feedId(base + "atom.xml");
        assertEquals(Arrays.asList("Atom one|http://blog.test/1|Bob|2024-02-01T08:00:00Z",
                "Atom two|http://blog.test/2|Eve|2024-02-02T07:30:00Z"), entries(feedId));
        assertEquals("Local blog", feedColumn(feedId, "title"));
    }

    @Test
    public void feedUpdatedFromItsOwnListKeepsItsIdAndTheListShowsItsEntries() {
        long feedId = addFeed(base + "rss.xml");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first_run", false).commit();
        FeedListActivity activity = Robolectric.setupActivity(FeedListActivity.class);
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // The drawer fills asynchronously, so this waits until it shows the one feed.
        waitFor(() -> drawer.getCount() == 1);
        // Opens that feed's own list by its row id, so the refresh below comes from that list.
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, feedId);
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // Runs the UpdateService that the refresh started, with the extras the screen gave it.
        run(nextUpdateService());

        // The update did not replace the feed row with a new id.
        assertEquals(feedId, feedId(base + "rss.xml"));
        // Android hands the change of the feeds URI on to the list's URI under it; Robolectric does not.
        app.getContentResolver().notifyChange(RssUriHelper.getNewsInFeedUri(feedId), null);
        RecyclerView list = activity.findViewById(R.id.news_list);
        // The feed's list shows the feed's two entries once the change is noticed.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void changedUrlIsLoadedIntoTheSameFeedAndLeavesNoEntryWithoutItsFeed() {
        long feedId = addFeed(base + "rss.xml");
        // The first load from the RSS URL stores two entries.
        update(feedId);
        // saved as EditFeedDialog saves a new URL
        ContentValues values = new ContentValues();
        values.put("url", base + "atom.xml");
        values.put("resolved_flag", 0);
        app.getContentResolver().update(RssUriHelper.getFeedUri(feedId), values, null, null);
        update(feedId);

        assertEquals("Local blog", feedColumn(feedId, "title"));
        // 2 entries from the RSS URL plus 2 from the Atom URL, all under the same feed id, give 4.
        assertEquals(4, entries(feedId).size());
        // No news row may point to a feed id that no longer exists.
        try (Cursor c = app.getContentResolver().query(RssUriHelper.URI_NEWS, new String[]{"_id"},
                "feed_id NOT IN (SELECT _id FROM feeds)", null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void feedServedWithoutCharsetLeavesNoConnectionOpen() throws Exception {
        // long enough that reading the XML declaration leaves most of the body unread
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Plain</title>"
                + rssItems + "<!--" + new String(new char[30000]).replace('\0', ' ') + "--></channel></rss>")
                .getBytes(StandardCharsets.UTF_8);
        // Counts accepted connections that the client has not yet closed; a return to 0 means
        // every connection was closed.
        AtomicInteger open = new AtomicInteger();
        // Bound to loopback only, with a backlog of 50.
        ServerSocket plain = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (!plain.isClosed()) {
                try {
                    Socket socket = plain.accept();
                    open.incrementAndGet();
                    // One thread per connection, so a HEAD request and a GET can be answered at
                    // the same time.
                    new Thread(() -> answer(socket, body, open)).start();
                } catch (IOException e) {
                    // accept throws once plain is closed, which ends the acceptor thread.
                    return;
                }
            }
        });
        acceptor.start();
        String url = "http://127.0.0.1:" + plain.getLocalPort() + "/plain.xml";
        long feedId = addFeed(url);
        update(feedId);
        assertEquals(2, entries(feedId).size());
        // Waits until the client has closed every connection, including the one whose body it did
        // not read to the end.
        waitFor(() -> open.get() == 0);
        plain.close();
    }

    /** Answers one request, the feed with no charset (HEAD: headers only), then waits for the client to close. */
    private static void answer(Socket socket, byte[] body, AtomicInteger open) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
            String request = in.readLine();
            // Only /plain.xml is the feed; any other path gets a 404 with no body.
            boolean feed = request.contains(" /plain.xml ");
            // Reads request headers up to the blank line that ends them.
            while (!in.readLine().isEmpty()) {
                // request headers
            }
            OutputStream out = s.getOutputStream();
            // The Content-Type header carries no charset, which is the case under test.
            out.write(("HTTP/1.1 " + (feed ? "200 OK" : "404 Not Found") + "\r\nContent-Type: application/xml\r\n"
                    + "Content-Length: " + (feed ? body.length : 0) + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            // HEAD requests and 404 replies get headers only.
            if (feed && request.startsWith("GET")) out.write(body);
            out.flush();
            // Half-closes the socket so the client sees the end of the reply, then keeps reading
            // until the client closes its side.
            s.shutdownOutput();
            while (in.read() != -1) {
                // until the client closes its end
            }
        } catch (IOException ignored) {
            // a reset counts as closed too
        }
        // Reached whether the client closed cleanly or reset the connection.
        open.decrementAndGet();
    }

    @Test
    public void unreachableFeedGetsAnErrorAndNoConnectionIsReportedToTheScreen() throws Exception {
        int closedPort;
        // Binding port 0 and closing it again leaves a port with nothing listening, so connecting
        // to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + closedPort + "/rss.xml";
        long feedId = addFeed(url);
        update(feedId);
        // The failure is stored on the feed row as its error text.
        assertEquals("No RSS feeds found", feedColumn(feedId, "error"));
        assertEquals(0, entries(feedId).size());
        // A feed that failed to load still ends the run with the OK code.
        assertEquals(Arrays.asList(FeedsUpdateAction.UPDATE_RESULT_OK), results);

        // With the feed list on screen and no network, its refresh ends in NO_NETWORK.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first_run", false).commit();
        FeedListActivity activity = Robolectric.setupActivity(FeedListActivity.class);
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        Intent started = nextUpdateService();
        // The network goes away after the refresh started the service but before it runs, so the
        // service itself must notice and report NO_NETWORK.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        run(started);
        assertEquals(Arrays.asList(FeedsUpdateAction.UPDATE_RESULT_OK, FeedsUpdateAction.UPDATE_RESULT_NO_NETWORK),
                results);
    }

    @Test
    public void sitePageLeadsToTheFeedsItNamesAndTheFeedGetsTheSiteIcon() throws Exception {
        // the site's home page, on this server's port, names its own icon
        homePage = "<html><head><link rel=\"shortcut icon\" href=\"/own-icon.png\"></head></html>";
        serve("/own-icon.png", "image/png", png(16));
        // an HTML page, not XML, naming a feed that loads and one that does not
        serve("/site.html", "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><title>Site</title>"
                + "<link rel=\"alternate\" type=\"application/rss+xml\" href=\"rss.xml\">"
                + "<link rel=\"alternate\" type=\"application/rss+xml\" href=\"/gone.xml\">"
                + "</head><body><p>Hello<br></body></html>").getBytes(StandardCharsets.UTF_8));
        long siteId = addFeed(base + "site.html");
        // The folder the site row was added to, read before the update replaces that row.
        String folder = feedColumn(siteId, "parent_id");
        update(siteId);

        // The site page's own row is gone once the feeds it names have been added.
        assertEquals(-1, feedId(base + "site.html"));
        long feedId = feedId(base + "rss.xml");
        assertEquals("Local news", feedColumn(feedId, "title"));
        assertEquals(folder, feedColumn(feedId, "parent_id"));
        assertEquals(2, entries(feedId).size());
        File icon = new File(app.getDir("feed_icons", Context.MODE_PRIVATE), "feed_" + feedId + ".png");
        assertEquals(icon.getAbsolutePath(), feedColumn(feedId, "icon_path"));
        // The 16-pixel icon served by the site is stored 32 pixels wide.
        assertEquals(32, BitmapFactory.decodeFile(icon.getPath()).getWidth());
        // the feed that does not load stays in the folder with its error
        long gone = feedId(base + "gone.xml");
        assertEquals(folder, feedColumn(gone, "parent_id"));
        // The feed that could not be loaded still gets a non-empty error.
        assertTrue(feedColumn(gone, "error").length() > 0);
    }

    @Test
    public void imagesOfOfflineFeedAreCachedAfterUpdateWhenOfflineModeIsOn() throws Exception {
        // Not full text, so the image in the feed's description is the one that must be cached.
        long entry = updateOfflineFeed(false, "<p>Look</p><img src=\"" + base + "pic.png\">");
        String description = waitForCachedImages(entry, "description");
        // The description keeps its text, and the image source is rewritten to the cached file.
        assertTrue(description.startsWith("<p>Look</p>"));
    }

    @Test
    public void articlesOfOfflineFullTextFeedAreDownloadedWithTheirImagesAfterUpdate() throws Exception {
        serve("/story.html", "text/html; charset=UTF-8", ("<html><body><nav><a href=\"/\">Home menu</a></nav>"
                + "<div id=\"main\"><p>The whole story from the site.</p><p>Its second part.</p>"
                + "<img src=\"pic.png\"></div></body></html>").getBytes(StandardCharsets.UTF_8));
        // the description has no image, so only the downloaded page's image is cached
        long entry = updateOfflineFeed(true, "<p>Look</p>");
        // The downloaded article carries the cached image, while the description below is left as
        // the feed gave it.
        String fullText = waitForCachedImages(entry, "full_text");
        assertTrue(fullText.contains("The whole story from the site."));
        assertTrue(newsColumn(entry, "description").startsWith("<p>Look</p>"));
    }

    @Test
    public void newEntriesNotificationCountsThemAndOpensFeedListWhichDismissesIt() {
        // An older unread entry in another feed counts towards the unread total: 2 new plus 1
        // older gives 3 unread.
        insert(RssUriHelper.URI_NEWS, "feed_id", 99, "title", "Older", "read_flag", 0, "pub_date", 1000);
        update(addFeed(base + "rss.xml"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.label_new_news) + ": 2. " + app.getString(R.string.label_unread_news)
                + ": 3", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent may start a stack of activities; the last one must be the feed list.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(FeedListActivity.class.getName(), opened[opened.length - 1].getComponent().getClassName());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first_run", false).commit();
        Robolectric.setupActivity(FeedListActivity.class);
        // Opening the feed list removes the notification.
        assertEquals(0, shadowOf(manager).size());
    }

    private static String item(String title, String author, String date) {
        // Fills ITEM, making the link slug from the title, so "First story" becomes "first-story".
        return String.format(ITEM, title, title.toLowerCase().replace(' ', '-'), author, date, title);
    }

    /** Adds the feed as the add-feed screens do and returns its row id once it is stored. */
    private long addFeed(String url) {
        new DataStorageManager().addNewFeed(url, -1, false, false, false);
        // Storing the feed is asynchronous, so this polls until a row with that URL appears.
        waitFor(() -> feedId(url) != -1);
        return feedId(url);
    }

    /** Starts UpdateService with the extras NewsRecyclerFragment gives for one feed. */
    private void update(long feedId) {
        run(updateIntent(feedId));
    }

    private Intent updateIntent(long feedId) {
        return new Intent(app, UpdateService.class)
                .putExtra(UpdateService.EXTRA_UPDATE_ALL, false)
                .putExtra(UpdateService.EXTRA_IS_GROUP, false)
                .putExtra(UpdateService.EXTRA_FEED_ID, feedId);
    }

    /** The UpdateService start among the services the screen has started. */
    private Intent nextUpdateService() {
        Intent started = shadowOf(app).getNextStartedService();
        // Skips other services the screen started until the UpdateService start turns up.
        while (!UpdateService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        return started;
    }

    /** Runs the service on its own worker thread until it has sent its response and stopped itself. */
    private void run(Intent intent) {
        // Noted first, so the wait below looks for a new broadcast from this run and not an
        // earlier one.
        int before = results.size();
        ServiceController<UpdateService> controller =
                Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        // Waits for both the response broadcast and stopSelf, so the stored rows are final before
        // any check.
        waitFor(() -> results.size() > before && shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }

    /** Answers path with the body (HEAD with the headers only). */
    private void serve(String path, String type, byte[] body) {
        server.createContext(path, exchange -> {
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.getResponseHeaders().set("Content-Type", type);
            // HEAD replies send a length of -1, meaning headers only.
            exchange.sendResponseHeaders(200, head ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!head) out.write(body);
            }
        });
    }

    private static byte[] png(int size) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank RGB image of the given size, encoded as PNG.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * Updates an offline feed (shown in full text or not) with offline mode on, all feeds or (full text)
     * the feed alone; returns its entry.
     */
    private long updateOfflineFeed(boolean fullText, String description) throws IOException {
        serve("/pic.png", "image/png", png(8));
        rssItems = "<item><title>Look</title><link>" + base + "story.html</link>"
                + "<pubDate>Mon, 01 Jan 2024 09:00:00 GMT</pubDate>"
                + "<description><![CDATA[" + description + "]]></description></item>";
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(PrefsUtility.Keys.OFFLINE_STATE, "ENABLE").commit();
        new DataStorageManager().addNewFeed(base + "rss.xml", -1, true, fullText, false);
        waitFor(() -> feedId(base + "rss.xml") != -1);
        // all feeds, as the list of all items refreshes, or the one feed, as its own list does
        run(fullText ? updateIntent(feedId(base + "rss.xml")) : new Intent(app, UpdateService.class));
        // The offline feed's entry is the only news row this test stores, so the first row is it.
        try (Cursor c = app.getContentResolver().query(RssUriHelper.URI_NEWS, new String[]{"_id"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            return c.getLong(0);
        }
    }

    /** Waits until the entry is marked cached and returns the column, whose image is the cached file. */
    private String waitForCachedImages(long entry, String column) throws IOException {
        // images_cached reads "1" once image caching for the entry has finished.
        waitFor(() -> "1".equals(newsColumn(entry, "images_cached")));
        // The file path the cache uses for this entry's copy of the image served at pic.png.
        File image = HtmlUtility.getImageFile(new CacheManager(app).getImagesDirectory(), entry, base + "pic.png");
        // The cached file holds exactly the bytes of the 8-pixel PNG that was served.
        assertArrayEquals(png(8), Files.readAllBytes(image.toPath()));
        String html = newsColumn(entry, column);
        // The image source in the stored HTML now points at the cached file's URI.
        assertTrue(html, html.contains("src=\"" + Uri.fromFile(image) + "\""));
        return html;
    }

    private String newsColumn(long entry, String column) {
        try (Cursor c = app.getContentResolver().query(RssUriHelper.getNewsEntryUri(entry), new String[]{column},
                null, null, null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    private long feedId(String url) {
        try (Cursor c = app.getContentResolver().query(RssUriHelper.URI_FEEDS, new String[]{"_id"},
                "url=?", new String[]{url}, null)) {
            // -1 when no feed row has that URL.
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    private String feedColumn(long feedId, String column) {
        try (Cursor c = app.getContentResolver().query(RssUriHelper.getFeedUri(feedId), new String[]{column},
                null, null, null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    private List<String> entries(long feedId) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(RssUriHelper.URI_NEWS,
                new String[]{"title", "url", "author", "pub_date"}, "feed_id=?",
                new String[]{String.valueOf(feedId)}, "pub_date")) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|"
                        + Instant.ofEpochMilli(c.getLong(3)));
            }
        }
        return rows;
    }
}
