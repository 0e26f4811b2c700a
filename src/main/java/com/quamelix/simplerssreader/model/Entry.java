/*
 * Turns a parsed Atom or RSS XML document into a sorted list of feed entries, and writes one entry
 * at a time into ContentValues for storage. parseEntries picks the format from the root element
 * and hands each item to parseAtomItem or parseRssItem. It drops items whose guid is empty or
 * already seen, then sorts the rest by pubDate. The constructor is private, so entries come only
 * from these parsers, and both of them always set pubDate.
 */
package com.quamelix.simplerssreader.model;

import android.content.ContentValues;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.quamelix.simplerssreader.util.HtmlUtility;
import com.quamelix.simplerssreader.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringEscapeUtils;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Class for storing data of one entry of a news feed
 */

public class Entry {
	private static final String
			ELEMENT_FEED = "feed",
			ELEMENT_CHANNEL = "channel",
			ELEMENT_ITEM = "item",
			ELEMENT_ENTRY = "entry",
			ELEMENT_TITLE = "title",
			ELEMENT_DESCRIPTION = "description",
			ELEMENT_SUMMARY = "summary",
			ELEMENT_CONTENT = "content",
			ELEMENT_LINK = "link",
			ELEMENT_CATEGORY = "category",
			ELEMENT_AUTHOR = "author",
			ELEMENT_NAME = "name",
			ELEMENT_GUID = "guid",
			ELEMENT_ENCLOSURE = "enclosure",
			ELEMENT_PUB_DATE = "pubDate",
			ELEMENT_UPDATED = "updated",
			ELEMENT_ID = "id",

	ATTR_URL = "url",
			ATTR_TYPE = "type",
			ATTR_HREF = "href";

	private String title;
	private String link;
	private String description;
	private String category;
	private String author;
	private String guid;
	private String imageUrl;
	private Calendar pubDate;
	/**
	 * String.matches needs the whole type to match, so "image/png" qualifies while "image/svg+xml"
	 * or "image/png; x=y" do not.
	 */
	private static final String IMAGES_MIME_PATTERN = "image/(gif|jpeg|pjpeg|png|bmp)";


	private Entry() {

	}

	public String getGuid() {
		return guid;
	}

	public String getLink() {
		return link;
	}

	public Calendar getPubDate() {
		return pubDate;
	}

	/**
	 * Reads the first title, author/name, link href and id children; the description uses content
	 * and falls back to summary when content is missing or empty.
	 */
	private static Entry parseAtomItem(Element itemElement) {
		final Entry entry = new Entry();
		entry.title = itemElement.elementText(ELEMENT_TITLE);

		// pubDate starts at the current time and is replaced only when updated exists and
		// Utility.parseDate returns a date, so an undated entry sorts as if published at parse
		// time.
		final Calendar pubDate = Calendar.getInstance();
		final String itemDate = itemElement.elementTextTrim(ELEMENT_UPDATED);
		if (itemDate != null) {
			final Date date = Utility.parseDate(itemDate);
			if (date != null) {
				pubDate.setTime(date);
			}
		}
		entry.pubDate = pubDate;

		final Element authorElement = itemElement.element(ELEMENT_AUTHOR);
		entry.author = authorElement == null ? null : authorElement.elementText(ELEMENT_NAME);

		entry.description = itemElement.elementText(ELEMENT_CONTENT);
		if (TextUtils.isEmpty(entry.description)) {
			entry.description = itemElement.elementText(ELEMENT_SUMMARY);
		}

		final Element linkElement = itemElement.element(ELEMENT_LINK);
		if (linkElement != null) {
			entry.link = linkElement.attributeValue(ATTR_HREF);
		}

		// Without an id the link becomes the guid; when both are absent the guid stays empty and
		// parseEntries drops the entry.
		entry.guid = itemElement.elementText(ELEMENT_ID);
		if (TextUtils.isEmpty(entry.guid)) {
			entry.guid = entry.link;
		}

		return entry;
	}

	/**
	 * Returns an empty list when there is no root. A root named feed is read as Atom; any other
	 * root is read as RSS and needs a channel child holding item elements, otherwise the list
	 * stays empty.
	 */
	public static List<Entry> parseEntries(Document doc) {
		final List<Entry> entries = new ArrayList<>();
		final Set<String> guids = new HashSet<>();
		final Element root = doc.getRootElement();

		if (root == null) {
			return entries;
		}

		if (ELEMENT_FEED.equals(root.getName())) {
			Entry entry;
			for (final Iterator i = root.elementIterator(ELEMENT_ENTRY); i.hasNext(); ) {
				entry = parseAtomItem((Element) i.next());
				// Keeps only the first item per guid in document order: two items with guid "a"
				// give one entry, the earlier one.
				if (!TextUtils.isEmpty(entry.guid) && !guids.contains(entry.guid)) {
					entries.add(entry);
					guids.add(entry.guid);
				}
			}
		} else {
			final Element channel = root.element(ELEMENT_CHANNEL);
			if (channel != null) {
				Entry entry;
				for (final Iterator i = channel.elementIterator(ELEMENT_ITEM); i.hasNext(); ) {
					entry = parseRssItem((Element) i.next());
					if (!TextUtils.isEmpty(entry.guid) && !guids.contains(entry.guid)) {
						entries.add(entry);
						guids.add(entry.guid);
					}
				}
			}
		}

		// Sorts ascending, oldest pubDate first.
		Collections.sort(entries, ((o1, o2) -> (o1 != null && o2 != null) ?
				o1.pubDate.compareTo(o2.pubDate) : 0));

		return entries;
	}

	/**
	 * RSS counterpart of parseAtomItem, with the same guid fallback to link and the same date
	 * rule, except that the date text is trimmed here before parsing.
	 */
	private static Entry parseRssItem(Element itemElement) {
		final Entry entry = new Entry();

		entry.title = itemElement.elementText(ELEMENT_TITLE);
		entry.description = itemElement.elementText(ELEMENT_DESCRIPTION);
		entry.link = itemElement.elementText(ELEMENT_LINK);
		entry.category = itemElement.elementText(ELEMENT_CATEGORY);
		entry.author = itemElement.elementText(ELEMENT_AUTHOR);
		entry.guid = itemElement.elementText(ELEMENT_GUID);
		if (TextUtils.isEmpty(entry.guid)) {
			entry.guid = entry.link;
		}

		Calendar pubDate = Calendar.getInstance();
		final String itemDate = itemElement.elementText(ELEMENT_PUB_DATE);
		if (itemDate != null) {
			final Date date = Utility.parseDate(itemDate.trim());
			if (date != null) {
				pubDate.setTime(date);
			}
		}
		entry.pubDate = pubDate;

		final Element enclosure = itemElement.element(ELEMENT_ENCLOSURE);
		if (enclosure != null) {
			// A missing type or url attribute makes attribute() return null and getText() throw;
			// the catch logs it to Crashlytics, imageUrl stays null and the entry is still
			// returned.
			try {
				final String mimeType = enclosure.attribute(ATTR_TYPE).getText();
				if (mimeType != null && mimeType.matches(IMAGES_MIME_PATTERN)) {
					entry.imageUrl = enclosure.attribute(ATTR_URL).getText();
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
				e.printStackTrace();
			}
		}

		return entry;
	}

	/**
	 * Fills the columns for one stored entry; HTML entities in the title are unescaped, e.g.
	 * "&amp;" becomes "&". The current time is the save_date, and also the pub_date when pubDate
	 * is null.
	 */
	public void addToContentValues(ContentValues cv) {
		cv.put("title", StringEscapeUtils.unescapeHtml4(title));
		cv.put("url", link);
		cv.put("author", author);

		long date = Calendar.getInstance().getTimeInMillis();
		if (pubDate != null){
			cv.put("pub_date", pubDate.getTimeInMillis());
		} else {
			cv.put("pub_date", date);
		}

		cv.put("save_date", date);

		// With an image enclosure, the stored description is the result of
		// HtmlUtility.addEnclosure and the image URL gets its own column.
		if (imageUrl != null) {
			cv.put("enclosure_url", imageUrl);
			cv.put("description", HtmlUtility.addEnclosure(
					description, imageUrl));
		} else {
			cv.put("description", description);
		}
		// first_line comes from the description without the enclosure added, and is left out when
		// getFirstLine returns null.
		String firstLine = HtmlUtility.getFirstLine(description);
		if (firstLine != null) {
			firstLine = firstLine.trim();
			cv.put("first_line", firstLine);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(title).append('\n');
		sb.append(link).append('\n');
		sb.append(description).append('\n');
		sb.append(category).append('\n');
		sb.append(author).append('\n');
		sb.append(pubDate).append('\n');
		sb.append(imageUrl).append('\n');
		return sb.toString();
	}
}
