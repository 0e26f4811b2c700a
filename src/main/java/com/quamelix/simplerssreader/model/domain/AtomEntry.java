/*
 * Atom-specific subtype of Entry that adds nothing; AtomEntriesXmlParser creates one per Atom
 * entry.
 */
package com.quamelix.simplerssreader.model.domain;

class AtomEntry extends Entry {

}
