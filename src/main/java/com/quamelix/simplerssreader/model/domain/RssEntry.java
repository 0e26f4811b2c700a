/*
 * RSS-specific subtype of Entry that adds nothing; RssEntriesXmlParser creates one per item.
 */
package com.quamelix.simplerssreader.model.domain;

class RssEntry extends Entry {

}
