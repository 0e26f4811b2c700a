/*
 * Checks FeedParser against two small in-memory documents, one RSS 2.0 and one Atom, which dom4j
 * parses from strings and which go straight to parseFeed. Each test asserts the feed type, title,
 * description and last-build date, then the entries' order, links, guids, image and dates.
 * Expected instants are built with the date helper from ISO-8601 strings, so dates written with
 * zone offsets in the feed text are compared in UTC.
 */
package com.quamelix.simplerssreader.model.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {

    /**
     * Turns an ISO-8601 instant into the java.util.Date that the getters return, so each
     * expectation is written in UTC.
     */
    private static Date date(String iso) {
        return Date.from(Instant.parse(iso));
    }

    @Test
    public void rssItemsComeOldestFirstWithoutDuplicatesAndBadDateFallsBack() throws Exception {
        // Taken before parsing so that the item whose pubDate cannot be read ("soon") can be
        // checked to get a time no earlier than the test start, without fixing that time exactly.
        long before = System.currentTimeMillis();
        Feed feed = new FeedParser().parseFeed(DocumentHelper.parseText(
                "<rss version=\"2.0\"><channel><title>News</title><description>Daily</description>"
                + "<lastBuildDate>Tue, 02 Jan 2024 10:00:00 GMT</lastBuildDate>"
                + "<item><title>Undated</title><link>http://e.com/u</link><pubDate>soon</pubDate></item>"
                + "<item><title>Second</title><link>http://e.com/2</link>"
                + "<pubDate>Tue, 02 Jan 2024 09:00:00 +0100</pubDate>"
                + "<enclosure type=\"image/png\" url=\"http://e.com/2.png\"/></item>"
                + "<item><title>First</title><link>http://e.com/1</link><guid>g1</guid>"
                + "<pubDate>Mon, 1 Jan 2024 09:00:00 GMT</pubDate></item>"
                + "<item><title>First again</title><link>http://e.com/1b</link><guid>g1</guid>"
                + "<pubDate>Mon, 1 Jan 2024 09:00:00 GMT</pubDate></item>"
                + "</channel></rss>"));

        assertEquals(Feed.Type.RSS, feed.getType());
        assertEquals("News", feed.getTitle());
        assertEquals("Daily", feed.getDescription());
        assertEquals(date("2024-01-02T10:00:00Z"), feed.getLastBuildDate());
        List<Entry> entries = feed.getEntries();
        // Four items go in, but the fourth repeats the guid of the third, so three entries come
        // out.
        assertEquals(3, entries.size());
        // Of the two items with the same guid, the first one in the document is kept, as its link
        // shows.
        assertEquals("http://e.com/1", entries.get(0).getLink());
        assertEquals(date("2024-01-01T09:00:00Z"), entries.get(0).getPubDate());
        assertEquals("Second", entries.get(1).getTitle());
        // A pubDate of 09:00 at +0100 is stored as 08:00 UTC.
        assertEquals(date("2024-01-02T08:00:00Z"), entries.get(1).getPubDate());
        assertEquals("http://e.com/2.png", entries.get(1).getImageUrl());
        // This item has no guid element, so its guid is taken from its link.
        assertEquals("http://e.com/2", entries.get(1).getGuid());
        assertEquals("Undated", entries.get(2).getTitle());
        // The undated item sorts last because its fallback time is at or after the test start,
        // which is later than both dated items.
        assertFalse(entries.get(2).getPubDate().getTime() < before);
    }

    @Test
    public void atomEntriesAreReadWithRfc3339Dates() throws Exception {
        // The Atom namespace on the root is what the parser reads as an Atom feed, as the type
        // assertion below shows.
        Feed feed = new FeedParser().parseFeed(DocumentHelper.parseText(
                "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Blog</title><subtitle>Notes</subtitle>"
                + "<entry><title>Later</title><id>urn:2</id><link href=\"http://b.com/2\"/>"
                + "<updated>2024-01-03T10:00:00Z</updated><summary>Short</summary></entry>"
                + "<entry><title>Earlier</title><link href=\"http://b.com/1\"/>"
                + "<updated>2024-01-02T12:30:00.250+02:00</updated><content>Body</content></entry>"
                + "</feed>"));

        assertEquals(Feed.Type.ATOM, feed.getType());
        assertEquals("Blog", feed.getTitle());
        assertEquals("Notes", feed.getDescription());
        // This Atom document has no lastBuildDate counterpart, so the feed's date stays null.
        assertNull(feed.getLastBuildDate());
        List<Entry> entries = feed.getEntries();
        assertEquals(2, entries.size());
        // The document lists the later entry first, but the entries come out oldest first, as in
        // the RSS test.
        assertEquals("Earlier", entries.get(0).getTitle());
        // This entry has no id, so its guid falls back to its link.
        assertEquals("http://b.com/1", entries.get(0).getGuid());
        // This entry has no summary, so its content is read as its description.
        assertEquals("Body", entries.get(0).getDescription());
        // 12:30:00.250 at +02:00 is 10:30:00.250 UTC; the expected Date has no milliseconds, so
        // equality also shows that the fraction is dropped.
        assertEquals(date("2024-01-02T10:30:00Z"), entries.get(0).getPubDate());
        assertEquals("http://b.com/2", entries.get(1).getLink());
        assertEquals("Short", entries.get(1).getDescription());
        assertEquals(date("2024-01-03T10:00:00Z"), entries.get(1).getPubDate());
        assertEquals("urn:2", entries.get(1).getGuid());
    }
}
