/*
 * Base for the RSS and Atom entry parsers: parse walks the element iterator and hands each element
 * to the subclass's parseItem.
 */
package com.quamelix.simplerssreader.model.domain;

import android.support.annotation.Nullable;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.dom4j.Element;

abstract public class EntriesXmlParser {

    public Collection<Entry> parse(@Nullable Iterator<Element> it) {
        // Entries go into a HashSet, so entries equal under Entry's equals and hashCode are kept
        // once. A null iterator yields an empty set.
        Set<Entry> entries = new HashSet<>();
        if (it != null) {
            while (it.hasNext()) {
                entries.add(parseItem(it.next()));
            }
        }
        return entries;
    }

    abstract protected Entry parseItem(Element element);
}
