/*
 * Singleton Comparator that orders entries by delegating to Feed.compareEntries; both arguments
 * must be Entry instances, or the cast throws ClassCastException.
 */
package com.quamelix.simplerssreader.model.domain;

import java.util.Comparator;

public final class EntryComparator implements Comparator {

    public static final EntryComparator INSTANCE = new EntryComparator();

    private EntryComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return Feed.compareEntries((Entry) o1, (Entry) o2);
    }
}
