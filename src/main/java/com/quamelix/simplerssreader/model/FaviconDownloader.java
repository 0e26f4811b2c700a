/*
 * Finds a feed site's favicon, downloads it, scales it to 32 by 32 pixels, saves it as a PNG in a
 * private app directory and records the file path on the feed in the content provider.
 * loadAndSaveFavicon is the entry point: searchFaviconUrl resolves the icon address, then
 * saveFavicon fetches it through loadIconBytes and writes the file. Network and disk work run on
 * the calling thread, which is marked as a worker thread.
 */
package com.quamelix.simplerssreader.model;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.quamelix.simplerssreader.model.exceptions.UrlSyntaxException;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.util.NetworkLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class FaviconDownloader {
    /**
     * When this system property is set, it replaces the fallback lookup template and needs one %s
     * for the host.
     */
    public static final String FAVICON_URL_PROPERTY = "simplerssreader.favicon.url";
    private static final String SEARCH_TEMPLATE = "https://plus.google.com/_/favicon?domain=%s";
    private static final int ICON_SIZE = 32;
    private static final String ICONS_DIR = "feed_icons";
    /**
     * One file name per feed; for example, feed 42 is stored as feed_42.png.
     */
    private static final String ICON_FILE_TEMPLATE = "feed_%d.png";
    private final Context context;
    private final NetworkLoader networkLoader;

    public FaviconDownloader(@NonNull Context context, @NonNull NetworkLoader networkLoader) {
        this.context = context;
        this.networkLoader = networkLoader;
    }

    /**
     * Returns the response body only for a successful status; network or URL errors are printed
     * and give null.
     */
    @Nullable
    private byte[] loadIconBytes(@NonNull String faviconUri) {
        byte[] faviconBytes = null;
        try (Response response = networkLoader.executeGetRequest(faviconUri)) {
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                faviconBytes = body == null ? null : body.bytes();
            }
        } catch (IOException | UrlSyntaxException e) {
            e.printStackTrace();
        }
        return faviconBytes;
    }

    private void saveFavicon(long feedId, String faviconUri) {
        byte[] faviconBytes = loadIconBytes(faviconUri);
        Bitmap bitmap;
        if (faviconBytes != null) {
            bitmap = BitmapFactory.decodeByteArray(faviconBytes, 0, faviconBytes.length);
        } else {
            bitmap = null;
        }
        // Undecodable or empty images end here, leaving both the file and the database untouched.
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        // Scaled without filtering to a fixed 32 by 32 size, whatever the source aspect ratio.
        Bitmap image = Bitmap.createScaledBitmap(bitmap, ICON_SIZE, ICON_SIZE, false);
        File dir = context.getDir(ICONS_DIR, Context.MODE_PRIVATE);
        // The English locale keeps the id digits ASCII in the file name.
        File file = new File(dir, String.format(Locale.ENGLISH, ICON_FILE_TEMPLATE, feedId));
        try {
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG ignores the quality argument; an existing file for the feed is overwritten,
                // and the path is stored only when compression succeeds.
                if (image.compress(Bitmap.CompressFormat.PNG, 0, out)) {
                    ContentValues values = new ContentValues();
                    values.put("icon_path", file.getAbsolutePath());
                    context.getContentResolver().update(RssUriHelper.getFeedUri(feedId), values, null, null);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    private String searchFaviconUrl(String url) {
        // A feed URL that cannot be parsed yields null, and no icon is saved.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        // Only scheme, host and port are kept, so path and query are dropped and the site's root
        // page is searched.
        HttpUrl baseURL = new HttpUrl.Builder().scheme(httpUrl.scheme()).host(httpUrl.host())
                .port(httpUrl.port()).build();
        Document document = networkLoader.loadHTMLDocument(baseURL.toString());
        if (document == null) {
            // If the root page cannot be loaded, the fallback template is filled with the host
            // name.
            return String.format(System.getProperty(FAVICON_URL_PROPERTY, SEARCH_TEMPLATE), baseURL.host());
        }
        // Links with rel shortcut icon are preferred over rel icon; the first match's href is
        // resolved to an absolute URL against the page.
        Elements iconLinks = document.select("link[rel=shortcut icon]");
        if (iconLinks.isEmpty()) {
            iconLinks = document.select("link[rel=icon]");
            if (iconLinks.isEmpty()) {
                iconLinks = document.select("link[rel=icon]");
            }
        }
        if (!iconLinks.isEmpty()) {
            return iconLinks.get(0).absUrl("href");
        }
        // A page with no icon link also falls back to the host-based template.
        return String.format(System.getProperty(FAVICON_URL_PROPERTY, SEARCH_TEMPLATE), baseURL.host());
    }

    @WorkerThread
    public void loadAndSaveFavicon(long feedId, final String url) {
        String faviconUrl = searchFaviconUrl(url);
        if (faviconUrl != null) {
            saveFavicon(feedId, faviconUrl);
        }
    }
}
