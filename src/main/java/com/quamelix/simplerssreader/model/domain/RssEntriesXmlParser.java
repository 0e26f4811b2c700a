/*
 * Turns one RSS <item> element into an RssEntry by copying its child texts. The guid falls back to
 * the link, and the pubDate falls back to the time of parsing. An <enclosure> becomes the image
 * URL only when its type attribute is one of the listed image MIME types.
 */
package com.quamelix.simplerssreader.model.domain;

import com.quamelix.simplerssreader.util.Utility;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Attribute;
import org.dom4j.Element;

class RssEntriesXmlParser extends EntriesXmlParser {

    private static final String ELEMENT_TITLE = "title";
    private static final String ELEMENT_DESCRIPTION = "description";
    private static final String ELEMENT_LINK = "link";
    private static final String ELEMENT_CATEGORY = "category";
    private static final String ELEMENT_AUTHOR = "author";
    private static final String ELEMENT_GUID = "guid";
    private static final String ELEMENT_PUB_DATE = "pubDate";
    private static final String ELEMENT_ENCLOSURE = "enclosure";
    private static final String ATTR_TYPE = "type";
    private static final String ATTR_URL = "url";
    /**
     * Used with String.matches, so the whole type must match: "image/png" passes, but "image/png;
     * charset=x" or "IMAGE/PNG" does not.
     */
    private static final String IMAGES_MIME_PATTERN = "image/(gif|jpeg|pjpeg|png|bmp)";

    @Override
    protected Entry parseItem(Element element) {
        RssEntry entry = new RssEntry();
        entry.setTitle(element.elementText(ELEMENT_TITLE));
        entry.setDescription(element.elementText(ELEMENT_DESCRIPTION));
        entry.setLink(element.elementText(ELEMENT_LINK));
        entry.setCategory(element.elementText(ELEMENT_CATEGORY));
        entry.setAuthor(element.elementText(ELEMENT_AUTHOR));
        entry.setGuid(element.elementText(ELEMENT_GUID));
        // A missing or empty <guid> takes the link text instead; both may be null.
        if (StringUtils.isEmpty(entry.getGuid())) {
            entry.setGuid(entry.getLink());
        }

        String date = element.elementText(ELEMENT_PUB_DATE);
        Date pubDate = new Date();
        if (date != null) {
            pubDate = Utility.parseDate(date.trim(), pubDate);
        }
        entry.setPubDate(pubDate);

        Element enclosure;
        // Only the first <enclosure> is checked, and it needs both type and url attributes before
        // its MIME type is tested.
        if ((enclosure = element.element(ELEMENT_ENCLOSURE)) != null) {
            Attribute typeAttr = enclosure.attribute(ATTR_TYPE);
            Attribute urlAttr = enclosure.attribute(ATTR_URL);
            if (typeAttr != null && urlAttr != null) {
                String mime = typeAttr.getText();
                if (mime != null && mime.matches(IMAGES_MIME_PATTERN)) {
                    entry.setImageUrl(urlAttr.getText());
                }
            }
        }
        return entry;
    }
}
