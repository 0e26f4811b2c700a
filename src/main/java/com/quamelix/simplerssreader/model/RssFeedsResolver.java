/*
 * Finds the RSS feeds a web page advertises. searchFeeds loads the page, selects link elements
 * whose type is exactly application/rss+xml, and returns their href values resolved to absolute
 * urls in page order.
 */
package com.quamelix.simplerssreader.model;

import android.support.annotation.NonNull;

import com.quamelix.simplerssreader.util.NetworkLoader;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RssFeedsResolver {

    private static final String RSS_LINKS_QUERY = "link[type=application/rss+xml]";

    private final NetworkLoader networkLoader;

    public RssFeedsResolver(@NonNull NetworkLoader networkLoader) {
        this.networkLoader = networkLoader;
    }

    public List<String> searchFeeds(String siteUrl) {
        List<String> rssLinks = new ArrayList<>();
        Document doc = networkLoader.loadHTMLDocument(siteUrl);
        // When no document comes back the list is empty; duplicate links are kept.
        if (doc != null) {
            Elements links = doc.select(RSS_LINKS_QUERY);
            for (Element link : links) {
                String rssLink = link.absUrl("href");
                rssLinks.add(rssLink);
            }
        }
        return rssLinks;
    }
}
