/*
 * Builds a Feed from a parsed XML document by checking the root element's name. An <rss> root is
 * read through its <channel>, and a <feed> root is read as Atom. Any other root, or no root at
 * all, returns an empty Feed with no type set. Each path sets the type, title and description,
 * then hands the entry elements to the matching EntriesXmlParser and adds the results to the feed.
 */
package com.quamelix.simplerssreader.model.domain;

import com.quamelix.simplerssreader.util.Utility;

import java.util.Date;

import org.dom4j.Document;
import org.dom4j.Element;

public class FeedParser {

    private static final String ELEMENT_TITLE = "title";
    private static final String ELEMENT_DESCRIPTION = "description";
    private static final String ELEMENT_ENTRY = "entry";
    private static final String ELEMENT_ITEM = "item";
    private static final String ELEMENT_RSS = "rss";
    private static final String ELEMENT_FEED = "feed";
    private static final String ELEMENT_CHANNEL = "channel";
    private static final String ELEMENT_LAST_BUILD_DATE = "lastBuildDate";
    private static final String ELEMENT_SUBTITLE = "subtitle";

    private final EntriesXmlParser rssEntriesParser = new RssEntriesXmlParser();
    private final EntriesXmlParser atomEntriesParser = new AtomEntriesXmlParser();

    private void parseAtomFeed(Feed feed, Element root) {
        feed.setType(Feed.Type.ATOM);
        feed.setTitle(root.elementText(ELEMENT_TITLE));
        feed.setDescription(root.elementText(ELEMENT_SUBTITLE));
        feed.addEntries(atomEntriesParser.parse(root.elementIterator(ELEMENT_ENTRY)));
    }

    private void parseRssFeed(Feed feed, Element root) {
        feed.setType(Feed.Type.RSS);
        Element channel = root.element(ELEMENT_CHANNEL);
        // An <rss> root without a <channel> yields a Feed with only its type set.
        if (channel != null) {
            feed.setTitle(channel.elementText(ELEMENT_TITLE));
            feed.setDescription(channel.elementText(ELEMENT_DESCRIPTION));
            String date = channel.elementText(ELEMENT_LAST_BUILD_DATE);
            // lastBuildDate is set only when the element exists; a new Date() is passed to
            // Utility.parseDate as its second argument.
            if (date != null) {
                feed.setLastBuildDate(Utility.parseDate(date.trim(), new Date()));
            }

            feed.addEntries(rssEntriesParser.parse(channel.elementIterator(ELEMENT_ITEM)));
        }
    }

    public Feed parseFeed(Document document) {
        Feed feed = new Feed();
        Element root = document.getRootElement();
        if(root != null) {
            if (ELEMENT_RSS.equals(root.getName())) {
                parseRssFeed(feed, root);
            } else if (ELEMENT_FEED.equals(root.getName())) {
                parseAtomFeed(feed, root);
            }
        }
        return feed;
    }
}
