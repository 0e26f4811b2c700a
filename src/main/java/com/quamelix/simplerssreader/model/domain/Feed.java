/*
 * Data holder for a parsed feed's type, title, description and build date, plus one entry list.
 * The list is created once and never replaced, and addEntries appends to it and sorts it again.
 */
package com.quamelix.simplerssreader.model.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A parsed RSS or Atom feed. Its entries are kept sorted oldest first.
 */
public class Feed {

    public enum Type {RSS, ATOM}

    private Type type;
    private String title;
    private String description;
    private Date lastBuildDate;
    private final List<Entry> entries = new ArrayList<>();

    static int compareEntries(Entry first, Entry second) {
        // Orders by publication date only, so both entries need a non-null pubDate; compareTo on a
        // null date throws NullPointerException.
        return first.getPubDate().compareTo(second.getPubDate());
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getLastBuildDate() {
        return lastBuildDate;
    }

    public void setLastBuildDate(Date lastBuildDate) {
        this.lastBuildDate = lastBuildDate;
    }

    @SuppressWarnings("unchecked")
    public void addEntries(Collection<Entry> newEntries) {
        // addAll keeps duplicates, even entries that are equal by guid, and the whole list is
        // sorted again on every call. Collections.sort is stable, so entries that compare equal
        // keep their insertion order.
        entries.addAll(newEntries);
        Collections.sort(entries, EntryComparator.INSTANCE);
    }

    /**
     * The live list, oldest entry first; callers may remove from it.
     */
    public List<Entry> getEntries() {
        return entries;
    }
}
