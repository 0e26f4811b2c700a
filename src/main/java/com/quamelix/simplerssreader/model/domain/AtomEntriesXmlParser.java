/*
 * Turns one Atom <entry> element into an AtomEntry by reading its child elements; the base class's
 * parse loop calls it once per entry. The date falls back to the time of parsing when <updated> is
 * absent. The description falls back from content to summary. The guid falls back from <id> to the
 * link's href.
 */
package com.quamelix.simplerssreader.model.domain;

import com.quamelix.simplerssreader.util.Utility;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;

class AtomEntriesXmlParser extends EntriesXmlParser {
    private static final String ELEMENT_TITLE = "title";
    private static final String ELEMENT_ID = "id";
    private static final String ELEMENT_UPDATED = "updated";
    private static final String ELEMENT_AUTHOR = "author";
    private static final String ELEMENT_NAME = "name";
    private static final String ELEMENT_CONTENT = "content";
    private static final String ELEMENT_SUMMARY = "summary";
    private static final String ELEMENT_LINK = "link";
    private static final String ATTR_HREF = "href";

    @Override
    protected Entry parseItem(Element element) {
        AtomEntry entry = new AtomEntry();

        String text;

        entry.setTitle(element.elementText(ELEMENT_TITLE));
        // Current time stays as the date when <updated> is absent, and it is also passed to
        // Utility.parseDate as its second argument.
        Date date = new Date();
        String pubDate = element.elementTextTrim(ELEMENT_UPDATED);

        if (pubDate != null) {
            date = Utility.parseDate(pubDate.trim(), date);
        }

        entry.setPubDate(date);
        Element author = element.element(ELEMENT_AUTHOR);
        // An <author> that has no <name> child also yields a null author.
        entry.setAuthor(author == null ? null : author.elementText(ELEMENT_NAME));
        // Non-empty <content> wins over <summary>. Summary is used only when content is missing or
        // "".
        text = element.elementText(ELEMENT_CONTENT);

        if (StringUtils.isEmpty(text)) {
            text = element.elementText(ELEMENT_SUMMARY);
        }

        entry.setDescription(text);
        // Only the first <link> child is read, whatever its rel attribute, and its href attribute
        // becomes the entry link.
        Element link = element.element(ELEMENT_LINK);

        if (link != null) {
            entry.setLink(link.attributeValue(ATTR_HREF));
        }

        // A missing or empty <id> falls back to that href, which is itself null when there was no
        // <link> or it had no href.
        text = element.elementText(ELEMENT_ID);

        if (StringUtils.isEmpty(text)) {
            text = entry.getLink();
        }

        entry.setGuid(text);

        return entry;
    }
}
