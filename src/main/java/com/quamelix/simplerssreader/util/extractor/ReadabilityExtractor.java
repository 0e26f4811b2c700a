/*
 * Fetches an article's main content from a remote parser API that answers in XML. The link is
 * percent-encoded into the request URL, the response body is parsed with dom4j, and the text of
 * the root's content element is HTML-unescaped and returned. Any failure is printed and yields
 * null; the entry title is not used.
 */
package com.quamelix.simplerssreader.util.extractor;

import android.net.Uri;

import com.quamelix.simplerssreader.util.NetworkLoader;

import java.io.IOException;
import java.io.StringReader;

import org.apache.commons.lang3.StringEscapeUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class ReadabilityExtractor implements ArticleExtractor {
	private static final String API_URL = "https://readability.com/api/content/v1/parser/?format=xml";
	private static final String TOKEN = "YOUR_READABILITY_TOKEN";
	private static final String CONTENT = "content";

	private static final String REQUEST_URL = API_URL + "&token=" + TOKEN
			+ "&url=";

	@Override
	public String extractContent(String link, String entryTitle) {
		String content = null;
		StringBuilder requestUrlBuilder = new StringBuilder(REQUEST_URL);
		// Uri.encode escapes the link's own ? and & characters, so the whole link stays inside the
		// single url parameter.
		requestUrlBuilder.append(Uri.encode(link));

		// load XML from the API
		String candidate = null;
		try {
			candidate = NetworkLoader.executeGetRequest(
					requestUrlBuilder.toString()).body().string();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// parse the content out of the XML response
		try {
			SAXReader reader = new SAXReader();
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// Every external entity or DTD reference resolves to empty input, so the
					// parser never fetches one.
					return new InputSource(new StringReader(""));
				}
			});
			// A failed request leaves candidate null, which makes this read throw; that, or a
			// missing content element, is caught below and the method returns null.
			Document doc = reader.read(new StringReader(candidate));
			Element root = doc.getRootElement();
			content = root.element(CONTENT).getStringValue();
			// We encounter HTML, so, we have to unescape it!
			content = StringEscapeUtils.unescapeHtml4(content);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return content;
	}

}
