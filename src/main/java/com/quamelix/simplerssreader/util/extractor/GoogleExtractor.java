package com.quamelix.simplerssreader.util.extractor;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.util.CacheManager;
import com.quamelix.simplerssreader.util.HtmlUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

import javax.inject.Inject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * The "mobilizer.google" extractor: the mobilizer service (endpoint in the system property
 * {@value #MOBILIZER_URL_PROPERTY}, the article URL appended) returns a simplified page, whose
 * body is kept. Its images are saved into the entry's cache directory, since the service's image
 * links don't outlive the request.
 */
public class GoogleExtractor implements ArticleExtractor {
    public static final String MOBILIZER_URL_PROPERTY = "simplerssreader.mobilizer.url";
    private static final String MOBILIZER_URL = "http://www.google.com/gwt/x?u=";

    private final long newsId;
    private CacheManager cacheManager;
    private Context context;

    public GoogleExtractor(long newsId) {
        this.newsId = newsId;
        App.getAppComponent().inject(this);
    }

    @Nullable
    @Override
    public String extractContent(String link, String entryTitle) {
        Element body;
        try {
            String url = System.getProperty(MOBILIZER_URL_PROPERTY, MOBILIZER_URL) + URLEncoder.encode(link, "UTF-8");
            body = Jsoup.connect(url).get().body();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        if (body.text().isEmpty()) {
            return null;
        }
        for (Element element : body.select("[href]")) {
            element.attr("href", element.absUrl("href"));
        }
        File directory = cacheManager.getImagesDirectory();
        for (Element image : body.select("img[src]")) {
            String src = image.absUrl("src");
            image.attr("src", directory == null ? src : saveImage(src, HtmlUtility.getImageFile(directory, newsId, src)));
        }
        return body.html();
    }

    /**
     * @return the local file's URI, or the image URL when it could not be saved
     */
    private String saveImage(String url, File file) {
        try {
            if (!file.exists()) {
                byte[] bytes = Jsoup.connect(url).ignoreContentType(true).execute().bodyAsBytes();
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
            }
            return Uri.fromFile(file).toString();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            file.delete();
            return url;
        }
    }

    @Inject
    void setCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Inject
    void setContext(Context context) {
        this.context = context;
    }
}
