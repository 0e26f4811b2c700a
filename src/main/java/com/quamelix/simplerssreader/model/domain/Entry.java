/*
 * Plain data holder for one feed item, filled through setters, whose equals and hashCode use only
 * the guid.
 */
package com.quamelix.simplerssreader.model.domain;

import java.util.Date;

/**
 * One parsed feed item. Two entries are equal when they share a guid (the parsers fall back to
 * the link); an entry without one is equal only to itself, so it is never dropped.
 */
public class Entry {

    private String title;
    private String link;
    private String description;
    private String category;
    private String author;
    private String guid;
    private Date pubDate;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public Date getPubDate() {
        return pubDate;
    }

    public void setPubDate(Date pubDate) {
        this.pubDate = pubDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean equals(Object o) {
        // All other fields are ignored: two entries with guid "a" are equal even when their titles
        // differ. A null guid on this side gives false unless both references are the same object.
        return this == o || (o instanceof Entry && guid != null && guid.equals(((Entry) o).guid));
    }

    @Override
    public int hashCode() {
        // Matches equals: equal guids give equal hashes, and an entry without a guid hashes by
        // identity. Set the guid before adding the entry to a hash-based collection, because
        // changing it changes the hash.
        return guid != null ? guid.hashCode() : System.identityHashCode(this);
    }
}
