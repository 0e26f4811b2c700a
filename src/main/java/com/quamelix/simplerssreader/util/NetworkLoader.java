/*
 * Wraps one OkHttpClient for the app's HTTP calls. parseUrl checks each URL string before a
 * request is built. executeGetRequest and executeHeadRequest return the raw Response to the
 * caller. loadHTMLDocument and executeSearchFeedsRequest build on the GET, close their own
 * responses, and turn unsuccessful statuses, missing bodies, IOException and UrlSyntaxException
 * into null. The search endpoint is read from a system property on every call, so it can be
 * changed at run time without a new instance.
 */
package com.quamelix.simplerssreader.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quamelix.simplerssreader.model.exceptions.UrlSyntaxException;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * All HTTP requests of the app, over the shared OkHttpClient. The feed search endpoints are read
 * from the system properties below, whose defaults are the real services.
 */
public class NetworkLoader {
    public static final String FEEDLY_SEARCH_URL_PROPERTY = "simplerssreader.feedly.search.url";
    public static final String GOOGLE_SEARCH_URL_PROPERTY = "simplerssreader.google.search.url";
    /**
     * The encoded query is appended directly, so each endpoint must end with its query parameter,
     * e.g. "...query=" + "tech+news".
     */
    private static final String FEEDLY_SEARCH_URL = "https://cloud.feedly.com/v3/search/feeds?query=";
    private static final String GOOGLE_SEARCH_URL = "https://ajax.googleapis.com/ajax/services/feed/find?v=1.0&q=";

    /**
     * Every request goes through this one client, so its settings apply to all of them.
     */
    private final OkHttpClient client;

    public NetworkLoader(@NonNull OkHttpClient client) {
        this.client = client;
    }

    /**
     * Both null and any string HttpUrl.parse rejects, such as "example.com/feed" without an http
     * or https scheme, raise UrlSyntaxException; String.valueOf puts "null" in the message for
     * null.
     */
    private static HttpUrl parseUrl(String url) throws UrlSyntaxException {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new UrlSyntaxException(String.valueOf(url));
        }
        return httpUrl;
    }

    /**
     * Non-2xx statuses come back as a normal Response rather than an exception, and the caller
     * owns the Response and must close it.
     */
    public Response executeGetRequest(String url) throws IOException, UrlSyntaxException {
        return client.newCall(new Request.Builder().url(parseUrl(url)).build()).execute();
    }

    /**
     * Same contract as the GET; a HEAD response has no body to read.
     */
    public Response executeHeadRequest(String url) throws IOException, UrlSyntaxException {
        return client.newCall(new Request.Builder().url(parseUrl(url)).head().build()).execute();
    }

    /**
     * Null when the page can't be loaded. The base URI is the final URL, so absUrl resolves
     * relative links.
     */
    @Nullable
    public Document loadHTMLDocument(String url) {
        // try-with-resources closes the response on every path, including the early null returns.
        try (Response response = executeGetRequest(url)) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            MediaType type = body.contentType();
            // With no charset in Content-Type, a null name lets Jsoup detect it from the page
            // itself or fall back to UTF-8.
            Charset charset = type == null ? null : type.charset();
            // response.request() is the request after any redirects OkHttp followed, so relative
            // links resolve against the page's real address.
            return Jsoup.parse(body.byteStream(), charset == null ? null : charset.name(),
                    response.request().url().toString());
        } catch (IOException | UrlSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The JSON answer of the search service, or null when the request fails.
     */
    @Nullable
    public String executeSearchFeedsRequest(SearchEngine engine, String query) {
        // Any engine other than FEEDLY, including null, gets the Google endpoint.
        String endpoint = engine == SearchEngine.FEEDLY
                ? System.getProperty(FEEDLY_SEARCH_URL_PROPERTY, FEEDLY_SEARCH_URL)
                : System.getProperty(GOOGLE_SEARCH_URL_PROPERTY, GOOGLE_SEARCH_URL);
        // URLEncoder form-encodes the query, so "tech news" is sent as "tech+news".
        try (Response response = executeGetRequest(endpoint + URLEncoder.encode(query, "UTF-8"))) {
            ResponseBody body = response.body();
            // body.string() reads the whole answer into memory before the response is closed.
            return response.isSuccessful() && body != null ? body.string() : null;
        } catch (IOException | UrlSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public enum SearchEngine {
        FEEDLY, GOOGLE
    }
}
