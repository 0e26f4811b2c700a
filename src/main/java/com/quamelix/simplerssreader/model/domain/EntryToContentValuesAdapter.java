/*
 * Maps a parsed Entry onto a ContentValues row whose keys are news table columns. The title is
 * HTML-unescaped, and the pub date falls back to the save time. An image enclosure is both stored
 * and merged into the description, and a first line is extracted from the description. HtmlUtility
 * arrives through injection in the constructor, so the app component must be set up before an
 * adapter is created.
 */
package com.quamelix.simplerssreader.model.domain;

import android.content.ContentValues;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.util.HtmlUtility;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import org.apache.commons.text.StringEscapeUtils;

public class EntryToContentValuesAdapter {

    private HtmlUtility htmlUtility;

    public EntryToContentValuesAdapter() {
        App.getAppComponent().inject(this);
    }

    @Inject
    void setHtmlUtility(HtmlUtility htmlUtility) {
        this.htmlUtility = htmlUtility;
    }

    public ContentValues toContentValues(Entry entry) {
        ContentValues values = new ContentValues();
        values.put("title", StringEscapeUtils.unescapeHtml4(entry.getTitle()));
        values.put("url", entry.getLink());
        values.put("author", entry.getAuthor());
        Date date = entry.getPubDate();
        // One timestamp serves as both save_date and the fallback pub_date, so an entry without a
        // date gets pub_date equal to save_date.
        long mills = Calendar.getInstance().getTimeInMillis();
        values.put("save_date", mills);

        if (date != null) {
            values.put("pub_date", date.getTime());
        } else {
            values.put("pub_date", mills);
        }

        if (entry.getImageUrl() != null) {
            values.put("enclosure_url", entry.getImageUrl());
            values.put("description", htmlUtility.addEnclosure(entry.getDescription(),
                    entry.getImageUrl()));
        } else {
            values.put("description", entry.getDescription());
        }

        String firstLine = htmlUtility.getFirstLine(entry.getDescription());

        if (firstLine != null) {
            values.put("first_line", firstLine.trim());
        }

        return values;
    }
}
