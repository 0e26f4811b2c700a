/*
 * Exercises ArticleExtractorService against a local HTTP server that answers any path with a small
 * HTML page that names that path, so each stored full text shows which entry's URL was fetched.
 * Entries are inserted through the content provider with URLs on that server, and the service gets
 * the same start extras that DownloadModeDialog sends. The test then polls until the entry's
 * full_text column is set and the progress notification is gone. The cases cover the unread and
 * all modes, a folder id standing for its feeds, and stopping from the notification's action.
 */
package com.quamelix.simplerssreader.service;

import static com.quamelix.simplerssreader.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** "Fetch articles": ArticleExtractorService, started as DownloadModeDialog starts it, stores each entry's full text. */
@RunWith(RobolectricTestRunner.class)
public class ArticleExtractorServiceTest {
    /**
     * %1$s fills the entry name into the title and both paragraphs; the nav link is page chrome
     * that extraction must leave out, and the main div holds the article.
     */
    private static final String PAGE = "<html><head><title>%1$s</title></head><body>"
            + "<nav><a href=\"/\">Home menu</a></nav>"
            + "<div id=\"main\"><p>Full text of %1$s.</p><p>The rest of the %1$s article.</p></div></body></html>";

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Drops the leading slash, so a request for "/unread" renders the page for "unread",
            // the name the entry helper put into the URL.
            String name = exchange.getRequestURI().getPath().substring(1);
            byte[] body = String.format(PAGE, name).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void unreadModeLeavesReadEntriesAloneAndAllModeFetchesThemToo() {
        // Feed 1 gets one read and one unread entry; feed 2 gets one read entry.
        long read = entry(1, "read", 1);
        long unread = entry(1, "unread", 0);
        long other = entry(2, "other", 1);
        ServiceController<ArticleExtractorService> controller =
                Robolectric.buildService(ArticleExtractorService.class).create();

        // requests are handled one after another, so once feed 2 is done, so is feed 1
        start(controller, 1, ArticleExtractorService.FETCH_UNREAD);
        // Feed 2's only entry is read, so only FETCH_ALL fetches it, and waiting for it also waits
        // out the first request.
        start(controller, 2, ArticleExtractorService.FETCH_ALL);
        waitUntilDone(other);
        assertTrue(fullText(unread).contains("Full text of unread."));
        // The nav text was left out of the extracted article.
        assertFalse(fullText(unread).contains("Home menu"));
        // Under FETCH_UNREAD, the read entry of feed 1 was skipped.
        assertNull(fullText(read));

        // A second run for feed 1 with FETCH_ALL now fetches the entry that is already read.
        start(controller, 1, ArticleExtractorService.FETCH_ALL);
        waitUntilDone(read);
        assertTrue(fullText(read).contains("Full text of read."));
        controller.destroy();
    }

    @Test
    public void aFolderStandsForTheFeedsInIt() {
        ContentValues folder = new ContentValues();
        folder.put("title", "Folder");
        // The insert returns the new row's URI, whose last segment is the folder id.
        long folderId = ContentUris.parseId(app.getContentResolver().insert(RssUriHelper.URI_FOLDERS, folder));
        ContentValues feed = new ContentValues();
        feed.put("url", base + "feed.xml");
        // The feed belongs to the folder through parent_id, and the service below is started with
        // the folder's id rather than the feed's.
        feed.put("parent_id", folderId);
        long feedId = ContentUris.parseId(app.getContentResolver().insert(RssUriHelper.URI_FEEDS, feed));
        long inFolder = entry(feedId, "infolder", 0);
        ServiceController<ArticleExtractorService> controller =
                Robolectric.buildService(ArticleExtractorService.class).create();

        // The folder id in EXTRA_FEEDS must reach the entry whose feed_id is the feed inside that
        // folder.
        start(controller, folderId, ArticleExtractorService.FETCH_ALL);
        waitUntilDone(inFolder);
        assertTrue(fullText(inFolder).contains("Full text of infolder."));
        controller.destroy();
    }

    @Test
    public void cancelOfProgressNotificationStopsAfterTheArticleInProgress() throws Exception {
        // asked opens once the slow page has been requested; answer holds the reply back until the
        // stop intent has been delivered, so the stop arrives while one article is in progress.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        server.createContext("/slow", exchange -> {
            asked.countDown();
            try {
                // The wait is capped at ten seconds, so a failing test does not block the server
                // thread for ever.
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            byte[] body = String.format(PAGE, "slow").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // Both entries are unread and in feed 3, so FETCH_ALL and FETCH_UNREAD would take the same
        // two.
        long next = entry(3, "next", 0);
        long slow = entry(3, "slow", 0);
        ContentValues newer = new ContentValues();
        // Putting the slow entry a minute in the future makes it the first one requested, ahead of
        // "next".
        newer.put("pub_date", System.currentTimeMillis() + 60000); // the newest is fetched first
        app.getContentResolver().update(RssUriHelper.getNewsEntryUri(slow), newer, null, null);
        ServiceController<ArticleExtractorService> controller =
                Robolectric.buildService(ArticleExtractorService.class).create();
        start(controller, 3, ArticleExtractorService.FETCH_ALL);
        // Returns once the service is blocked on the slow request.
        assertTrue(asked.await(10, TimeUnit.SECONDS));

        Notification progress = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The progress maximum is 2, one for each entry in this run.
        assertEquals(2, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        // The first action's PendingIntent is the stop request; its saved intent must target this
        // same service.
        Intent stop = shadowOf(progress.actions[0].actionIntent).getSavedIntent();
        assertEquals(ArticleExtractorService.class.getName(), stop.getComponent().getClassName());
        // Delivered as a second start command, with start id 2, while the first run is still busy.
        controller.withIntent(stop).startCommand(0, 2);
        // Lets the slow reply go, so the service can finish the article in progress.
        answer.countDown();
        waitUntilDone(slow);
        // "next" was never fetched: the run stopped after the article that was in progress.
        assertNull(fullText(next));
        controller.destroy();
    }

    /**
     * Inserts an entry whose URL is base plus name, so the page served for it names it, dated now
     * and with the given read flag; returns the row id parsed from the returned URI.
     */
    private long entry(long feedId, String name, int read) {
        ContentValues values = new ContentValues();
        values.put("feed_id", feedId);
        values.put("title", name);
        values.put("url", base + name);
        values.put("description", "Feed text of " + name);
        values.put("pub_date", System.currentTimeMillis());
        values.put("read_flag", read);
        values.put("important_flag", 0);
        return ContentUris.parseId(app.getContentResolver().insert(RssUriHelper.URI_NEWS, values));
    }

    /** Starts the service with the extras DownloadModeDialog gives for one feed and the tapped mode. */
    private void start(ServiceController<ArticleExtractorService> controller, long feedId, int mode) {
        controller.withIntent(new Intent(app, ArticleExtractorService.class)
                .putExtra(ArticleExtractorService.EXTRA_FEEDS, new long[]{feedId})
                .putExtra(ArticleExtractorService.EXTRA_FETCH_MODE, mode)).startCommand(0, 1);
    }

    private String fullText(long entryId) {
        try (Cursor c = app.getContentResolver().query(RssUriHelper.getNewsEntryUri(entryId),
                new String[]{"full_text"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            // Null while the entry's article has not been fetched.
            return c.getString(0);
        }
    }

    /** Waits until the entry has its text and the progress notification is gone (the run's last step). */
    private void waitUntilDone(long entryId) {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Checking the notification too means the run has ended, not only stored this entry's
        // text, before the next assertions read other entries.
        waitFor(() -> fullText(entryId) != null && shadowOf(notifications).size() == 0);
    }
}
