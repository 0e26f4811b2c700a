/*
 * Fetches an article page through the injected NetworkLoader and removes scripts and styles. It
 * keeps the first article element, or else the element scored highest by findMostTextElement. It
 * rewrites that element's src and href values to absolute URLs and returns its inner HTML. The
 * constructor's injection must have set the loader before extractContent runs.
 */
package com.quamelix.simplerssreader.util.extractor;

import android.support.annotation.Nullable;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.util.NetworkLoader;

import javax.inject.Inject;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Loads the page and keeps its main content: the first {@code <article>}, else the element whose
 * {@code <p>} children hold the most text.
 */
public class DefaultArticleExtractor implements ArticleExtractor {
    private NetworkLoader networkLoader;

    public DefaultArticleExtractor() {
        App.getAppComponent().inject(this);
    }

    @Nullable
    private static Element findMostTextElement(Document document) {
        // Scores each element by the text length of its direct p children only. The strict
        // comparison keeps the earliest element on ties, and a page without any direct p children
        // anywhere yields null. Example: a div with p children of 120 and 80 characters scores
        // 200, while its parent, whose only child is that div, scores 0.
        Element best = null;
        int bestLength = 0;
        for (Element element : document.body().select("*")) {
            int length = 0;
            for (Element paragraph : element.select("> p")) {
                length += paragraph.text().length();
            }
            if (length > bestLength) {
                best = element;
                bestLength = length;
            }
        }
        return best;
    }

    @Nullable
    @Override
    public String extractContent(String link, String entryTitle) {
        Document document = networkLoader.loadHTMLDocument(link);
        if (document == null) {
            return null;
        }
        // Removed before anything is chosen, so no script or style markup ends up in the returned
        // HTML.
        document.select("script, style").remove();
        Element content = document.selectFirst("article");
        if (content == null) {
            content = findMostTextElement(document);
        }
        // An element with no text, such as an article holding only images, counts as nothing
        // extracted.
        if (content == null || content.text().isEmpty()) {
            return null;
        }
        // The page is shown under another base URL, so links and sources are made absolute.
        for (Element element : content.select("[src]")) {
            // absUrl returns an empty string when a value cannot be resolved, so such attributes
            // end up empty.
            element.attr("src", element.absUrl("src"));
        }
        for (Element element : content.select("[href]")) {
            element.attr("href", element.absUrl("href"));
        }
        // html() gives the inner HTML, without the chosen element's own tag.
        return content.html();
    }

    @Inject
    void setNetworkLoader(NetworkLoader networkLoader) {
        this.networkLoader = networkLoader;
    }
}
