package com.quamelix.simplerssreader.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared across the app.
 */
public final class Utility {

    /**
     * RFC 822 dates of RSS, with or without the day name; each zone form is tried as a numeric
     * offset and as a name (GMT, EST...).
     */
    private static final String[] RSS_DATE_FORMATS = {
            "EEE, d MMM yyyy HH:mm:ss Z", "EEE, d MMM yyyy HH:mm:ss z",
            "d MMM yyyy HH:mm:ss Z", "d MMM yyyy HH:mm:ss z"};
    /**
     * RFC 3339 dates of Atom, once parseDate has dropped fractional seconds and written the zone
     * as +hhmm.
     */
    private static final String ATOM_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private Utility() {
    }

    public static int intFromBoolean(boolean value) {
        return value ? 1 : 0;
    }

    public static boolean booleanFromInt(int value) {
        return value != 0;
    }

    /**
     * Parses an RSS or Atom date; returns fallback when the text is in neither form.
     */
    public static Date parseDate(String text, Date fallback) {
        for (String format : RSS_DATE_FORMATS) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(text);
            } catch (ParseException ignored) {
            }
        }
        String atomDate = text.replaceFirst("\\.\\d+", "").replaceFirst("[Zz]$", "+0000")
                .replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        try {
            return new SimpleDateFormat(ATOM_DATE_FORMAT, Locale.US).parse(atomDate);
        } catch (ParseException e) {
            return fallback;
        }
    }

    /**
     * Total size in bytes of the files under directory; 0 for null or a missing directory.
     */
    public static long getDirectorySize(File directory) {
        long size = 0;
        File[] files = directory != null ? directory.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getDirectorySize(file) : file.length();
            }
        }
        return size;
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static <T> T requireNonNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
