package com.quamelix.simplerssreader.util;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * Cached article images: one directory per news entry, named by its _id, inside the images
 * directory (<images>/<newsId>/...).
 */
public class CacheManager {
    private static final String IMAGES_DIR = "images";

    private final Context context;

    @Inject
    public CacheManager(Context context) {
        this.context = context;
    }

    /**
     * @return the images directory, or null while external storage is unavailable
     */
    @Nullable
    public static File getImagesDirectory(Context context) {
        return context.getExternalFilesDir(IMAGES_DIR);
    }

    @Nullable
    public File getImagesDirectory() {
        return getImagesDirectory(context);
    }

    /**
     * Deletes the cached images of entries that are no longer in the news table.
     */
    public void deleteUnused() {
        File[] files = listImages();
        if (files == null) {
            return;
        }
        Cursor cursor = context.getContentResolver().query(RssUriHelper.URI_NEWS,
                RssContract.PROJECTION_ID, null, null, null);
        if (cursor == null) {
            return;
        }
        Set<String> ids = new HashSet<>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();
        for (File file : files) {
            if (!ids.contains(file.getName())) {
                delete(file);
            }
        }
    }

    public void deleteAll() {
        File[] files = listImages();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    @Nullable
    private File[] listImages() {
        File dir = getImagesDirectory();
        return dir == null ? null : dir.listFiles();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        //noinspection ResultOfMethodCallIgnored
        file.delete();
    }
}
