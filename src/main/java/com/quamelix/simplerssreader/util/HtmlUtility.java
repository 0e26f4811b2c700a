/*
 * Helpers that turn entry HTML into what the reader shows. replaceImages and getImageFile cache
 * images under <directory>/<articleId>/ and point img tags at the local files. fromHtml and
 * getFirstLine give plain text, addEnclosure puts an image ahead of a description, and
 * createNewsView wraps a body in a page styled from the preferences. The network loader serves
 * only the image downloads.
 */
package com.quamelix.simplerssreader.util;

import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;

import com.quamelix.simplerssreader.model.exceptions.UrlSyntaxException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;

/**
 * HTML helpers: the article page, cached images, enclosures and plain-text lines.
 */
public class HtmlUtility {
    private final NetworkLoader networkLoader;
    private final PrefsUtility prefsUtility;
    /**
     * When true, createNewsView marks the page's root element as right-to-left.
     */
    private final boolean rtlEnabled;

    public HtmlUtility(@NonNull NetworkLoader networkLoader, @NonNull PrefsUtility prefsUtility, boolean rtlEnabled) {
        this.networkLoader = networkLoader;
        this.prefsUtility = prefsUtility;
        this.rtlEnabled = rtlEnabled;
    }

    /**
     * The cache file of one image of an entry: {@code <directory>/<articleId>/<hash of url>}.
     * CacheManager deletes the directories of entries that are gone.
     */
    public static File getImageFile(File directory, long articleId, String imageUrl) {
        // The file name is the url's String.hashCode in hex: a hash of -1 gives "ffffffff", so
        // entry 42 uses <directory>/42/ffffffff.
        return new File(new File(directory, String.valueOf(articleId)), Integer.toHexString(imageUrl.hashCode()));
    }

    @SuppressWarnings("deprecation")
    public Spanned fromHtml(String html) {
        // Legacy mode on N and later gives the same handling that the one-argument form uses on
        // older versions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
    }

    public String addEnclosure(String description, String imageUrl) {
        // A description that already holds the url is returned as is, so the image is not shown
        // twice. Otherwise "<p>Hi</p>" with url "a.png" becomes an img tag for a.png, a line
        // break, then "<p>Hi</p>".
        if (description != null && description.contains(imageUrl)) {
            return description;
        }
        String image = "<img src=\"" + Entities.escape(imageUrl) + "\"/><br/>";
        return description == null ? image : image + description;
    }

    /**
     * The first non-blank line of the text, or null when there is none.
     */
    @Nullable
    public String getFirstLine(String html) {
        if (html == null) {
            return null;
        }
        // Html.fromHtml puts U+FFFC where an image was, and replacing it with a space lets an
        // image-only line count as blank. For example, "<img src='a'/><br/>First<br/>Second" gives
        // "First".
        for (String line : fromHtml(html).toString().replace('\uFFFC', ' ').split("\n")) {
            if (!line.trim().isEmpty()) {
                return line.trim();
            }
        }
        return null;
    }

    /**
     * Downloads the page's images into the entry's cache directory and points their src at the
     * local files. Returns the html unchanged when no image was replaced.
     */
    public String replaceImages(long articleId, String pageUrl, String html, File directory) {
        if (html == null) {
            return null;
        }
        Document document = Jsoup.parseBodyFragment(html, pageUrl == null ? "" : pageUrl);
        document.outputSettings().prettyPrint(false);
        boolean changed = false;
        for (Element image : document.select("img[src]")) {
            String src = image.absUrl("src");
            // Keeps http and https sources; data URIs and sources that could not be resolved are
            // left untouched.
            if (!src.startsWith("http")) {
                continue;
            }
            File file = getImageFile(directory, articleId, src);
            // A file left by an earlier call is reused without downloading again.
            if (file.exists() || download(src, file)) {
                image.attr("src", Uri.fromFile(file).toString());
                changed = true;
            }
        }
        // body().html() returns just the fragment, without the html and head wrapper that
        // parseBodyFragment adds.
        return changed ? document.body().html() : html;
    }

    private boolean download(String url, File file) {
        // try-with-resources closes the response on every path, including the early false return.
        try (Response response = networkLoader.executeGetRequest(url)) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            byte[] bytes = body.bytes();
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return true;
        } catch (IOException | UrlSyntaxException e) {
            e.printStackTrace();
            // Removes a partly written file so that the exists() check above does not take it for
            // a cached image.
            file.delete();
            return false;
        }
    }

    /**
     * The article page shown by ArticleWebView, styled by the font, size, alignment and theme
     * preferences.
     */
    public String createNewsView(String title, String date, String feedName, String feedIconPath, String author, String body) {
        boolean dark = prefsUtility.isDarkThemeEnabled();
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html")
                .append(rtlEnabled ? " dir=\"rtl\"" : "")
                .append("><head><meta charset=\"utf-8\"/>")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/><style>")
                .append("body{margin:8px;word-wrap:break-word;font-family:").append(prefsUtility.getFontStyle())
                .append(";font-size:").append(prefsUtility.getFontSize()).append("px")
                .append(";text-align:").append(prefsUtility.getTextAlign())
                .append(";color:").append(dark ? "#e0e0e0" : "#212121")
                .append(";background-color:").append(dark ? "#000000" : "#f6f6f6").append('}')
                .append("a{color:").append(dark ? "#80cbc4" : "#1565c0").append('}')
                .append("img,video,iframe{max-width:100%;height:auto}")
                .append(".feed,.info{font-size:80%;opacity:0.7}.feed img{width:16px;height:16px;vertical-align:middle}")
                .append("</style></head><body><div class=\"feed\">");
        if (feedIconPath != null) {
            page.append("<img src=\"").append(Uri.fromFile(new File(feedIconPath))).append("\"/> ");
        }
        // The feed name, title, date and author are escaped, while body is inserted as is and must
        // already be HTML; a null body gives an empty content block.
        page.append(escape(feedName)).append("</div><h2>").append(escape(title)).append("</h2><div class=\"info\">")
                .append(escape(date));
        if (author != null && !author.isEmpty()) {
            page.append(" | ").append(escape(author));
        }
        return page.append("</div><div class=\"content\">").append(body == null ? "" : body)
                .append("</div></body></html>").toString();
    }

    /**
     * Mapping null to "" matters because StringBuilder.append would otherwise write the text
     * "null" into the page.
     */
    private static String escape(String text) {
        return text == null ? "" : Entities.escape(text);
    }
}
