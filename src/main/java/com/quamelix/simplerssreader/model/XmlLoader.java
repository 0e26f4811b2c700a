/*
 * Downloads a feed and parses it into a dom4j Document. loadXML first looks for a charset in the
 * Content-Type of a HEAD response. If none is found, it issues a GET and reads the XML declaration
 * with a pull parser, falling back to UTF-8. It then issues a separate GET whose body is decoded
 * with that charset and read by SAXReader. Failures are not thrown: they leave a null result and a
 * message in lastError, which getLastError exposes until the next loadXML call.
 */
package com.quamelix.simplerssreader.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Xml;

import com.quamelix.simplerssreader.model.exceptions.UrlSyntaxException;
import com.quamelix.simplerssreader.util.NetworkLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *         Loader for loading a xml document from the network and parsing it.
 */
public class XmlLoader {

    private static final String FEATURE_NAMESPACES = "http://xml.org/sax/features/namespaces";
    private static final String UTF_8 = "UTF-8";

    private final NetworkLoader networkLoader;
    /**
     * Cleared at the start of each loadXML and overwritten by the latest failing step, so it can
     * hold a message from the encoding probe even when a document is returned.
     */
    private String lastError;

    public XmlLoader(@NonNull NetworkLoader networkLoader) {
        this.networkLoader = networkLoader;
    }

    @Nullable
    private String detectEncoding(String url) {
        Charset encoding = null;
        try {
            Response response = networkLoader.executeHeadRequest(url);
            ResponseBody body = response.body();
            MediaType type = body != null ? body.contentType() : null;
            encoding = type != null ? type.charset() : null;
        } catch (IOException | UrlSyntaxException e) {
            e.printStackTrace();
        }
        return encoding != null ? encoding.name() : null;
    }

    private String forceDetectEncoding(String url) {
        // UTF-8 is returned when the body is missing or the probe fails.
        String encoding = UTF_8;
        try (Response response = networkLoader.executeGetRequest(url)) {
            ResponseBody body = response.body();
            if (body != null) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(body.source().inputStream(), null);
                // One next() call reads the start of the document, after which the parser reports
                // the encoding it detected.
                parser.next();
                encoding = parser.getInputEncoding();
            }
        } catch (IOException | XmlPullParserException | UrlSyntaxException e) {
            lastError = e.getMessage();
        }
        return encoding;
    }

    @Nullable
    private Document parseDocument(InputStream is, String encoding) {
        Document doc = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(is, encoding))) {
            SAXReader reader = new SAXReader();
            reader.setValidation(false);
            // external entities are never fetched
            reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            doc = reader.read(in);
        } catch (IOException | DocumentException e) {
            lastError = e.getMessage();
        }
        return doc;
    }

    @Nullable
    public String getLastError() {
        return lastError;
    }

    /**
     * Load feed from network and return it as a XML entity
     */
    @Nullable
    public Document loadXML(String url) {
        Document doc = null;
        lastError = null;
        try {
            String encoding = detectEncoding(url);
            if (encoding == null) {
                encoding = forceDetectEncoding(url);
            }
            Response response = networkLoader.executeGetRequest(url);
            ResponseBody body = response.body();
            if (body != null) {
                doc = parseDocument(body.byteStream(), encoding);
            }
        } catch (IOException | UrlSyntaxException e) {
            lastError = e.getMessage();
        }
        return doc;
    }
}
