/*
 * Reads channel-level metadata from a feed parsed with dom4j, for both Atom and RSS. parse picks
 * the format from the root element's name and fills a new FeedInfo through parseAtom or parseRss,
 * which write straight into its private fields. Fields whose elements are absent, and dates that
 * cannot be parsed, stay null. The result is read through three getters and toString.
 */
package com.quamelix.simplerssreader.model;

import android.support.annotation.NonNull;

import com.quamelix.simplerssreader.util.Utility;

import java.util.Calendar;
import java.util.Date;

import org.dom4j.Document;
import org.dom4j.Element;

@Deprecated
public class FeedInfo {
    private static final String ELEMENT_FEED = "feed";
    private static final String ELEMENT_TITLE = "title";
    private static final String ELEMENT_SUBTITLE = "subtitle";
    private static final String ELEMENT_DESCRIPTION = "description";
    private static final String ELEMENT_LINK = "link";
    private static final String ATTR_HREF = "href";
    private static final String ELEMENT_UPDATED = "updated";
    private static final String ELEMENT_PUB_DATE = "pubDate";
    private static final String ELEMENT_CHANNEL = "channel";
    private static final String ELEMENT_LAST_BUILD_DATE = "lastBuildDate";
    private static final String ELEMENT_IMAGE = "image";
    private static final String ELEMENT_URL = "url";
    private String title;
    private String description;
    private String link;
    private Calendar pubDate;
    private Calendar lastBuildDate;
    private String imageTitle;
    private String imageLink;
    private String imageUrl;

    public static FeedInfo parse(Document doc) {
        FeedInfo feedInfo = new FeedInfo();
        Element feedElement = doc.getRootElement();
        // Any root not named feed is handled as RSS, whose data sits in the channel child; if that
        // child is missing, every field stays null.
        if (!ELEMENT_FEED.equals(feedElement.getName())) {
            parseRss(feedElement.element(ELEMENT_CHANNEL), feedInfo);
        } else {
            parseAtom(feedElement, feedInfo);
        }
        return feedInfo;
    }

    /**
     * Atom sets title, subtitle as description, the href of the first link element and the updated
     * date as pubDate; lastBuildDate and image data stay null.
     */
    private static void parseAtom(Element feedElement, FeedInfo feedInfo) {
        if (feedElement == null) {
            return;
        }
        Element element;
        if ((element = feedElement.element(ELEMENT_TITLE)) != null) {
            feedInfo.title = element.getText();
        }
        if ((element = feedElement.element(ELEMENT_SUBTITLE)) != null) {
            feedInfo.description = element.getText();
        }
        if ((element = feedElement.element(ELEMENT_LINK)) != null) {
            feedInfo.link = element.attributeValue(ATTR_HREF);
        }
        if ((element = feedElement.element(ELEMENT_UPDATED)) != null) {
            String date;
            if ((date = element.getText()) != null) {
                Calendar cal = Calendar.getInstance();
                // The epoch date serves as a marker: a parse result equal to it counts as failure
                // and leaves pubDate null.
                Date stub = new Date(0);
                Date parsed = Utility.parseDate(date, stub);
                if (!stub.equals(parsed)) {
                    cal.setTime(parsed);
                    feedInfo.pubDate = cal;
                }
            }
        }
    }

    private static void parseRss(Element rssElement, FeedInfo feedInfo) {
        if (rssElement == null) {
            return;
        }
        // dom4j's elementText returns null for a missing child, so absent RSS elements leave their
        // fields null.
        feedInfo.title = rssElement.elementText(ELEMENT_TITLE);
        feedInfo.link = rssElement.elementText(ELEMENT_LINK);
        feedInfo.description = rssElement.elementText(ELEMENT_DESCRIPTION);
        String date = rssElement.elementText(ELEMENT_PUB_DATE);
        if (date != null) {
            Calendar cal = Calendar.getInstance();
            Date stub = new Date(0);
            // RSS dates are trimmed before parsing, unlike the Atom date.
            date = date.trim();
            Date parsed = Utility.parseDate(date, stub);
            if (!stub.equals(parsed)) {
                cal.setTime(parsed);
                feedInfo.pubDate = cal;
            }
        }
        // lastBuildDate goes through the same epoch marker check as pubDate.
        date = rssElement.elementText(ELEMENT_LAST_BUILD_DATE);
        if (date != null) {
            Calendar cal = Calendar.getInstance();
            Date stub = new Date(0);
            date = date.trim();
            Date parsed = Utility.parseDate(date, stub);
            if (!stub.equals(parsed)) {
                cal.setTime(parsed);
                feedInfo.lastBuildDate = cal;
            }
        }
        // Image title, link and url come from the channel's optional image child.
        Element image = rssElement.element(ELEMENT_IMAGE);
        if (image != null) {
            feedInfo.imageTitle = image.elementText(ELEMENT_TITLE);
            feedInfo.imageLink = image.elementText(ELEMENT_LINK);
            feedInfo.imageUrl = image.elementText(ELEMENT_URL);
        }
    }

    public String getDescription() {
        return description;
    }

    public Calendar getLastBuildDate() {
        return lastBuildDate;
    }

    public String getTitle() {
        return title;
    }

    @Override
    @NonNull
    public String toString() {
        // Joins all eight fields with newlines; null fields print as null, and Calendars use their
        // own toString.
        return title + '\n' +
                link + '\n' +
                description + '\n' +
                pubDate + '\n' +
                lastBuildDate + '\n' +
                imageTitle + '\n' +
                imageLink + '\n' +
                imageUrl;
    }
}
