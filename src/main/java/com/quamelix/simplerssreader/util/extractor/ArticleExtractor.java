package com.quamelix.simplerssreader.util.extractor;

/**
 * Gets the readable content of an article page as HTML, or null when nothing could be extracted.
 */
public interface ArticleExtractor {
    String extractContent(String link, String entryTitle);
}
