/*
 * Lists feeds with title, icon, count of new news and either the last update date or the last
 * error. The constructor casts the context to an AppCompatActivity and starts a loader on its
 * support loader manager that queries the feeds URI with the new-count projection. Loaded cursors
 * go through swapCursor, which caches the column indexes that bindView reads on every row. The
 * adapter therefore starts with no cursor and shows rows only after the first load finishes.
 */
package com.quamelix.simplerssreader.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class SimpleFeedsAdapter extends CursorAdapter {

    /**
     * Fixed id for the loader, so when the same activity creates the adapter again, the existing
     * loader is reattached instead of a second one being started.
     */
    private static final int LOADER_ID = 888;
    /**
     * A label followed by a value, such as the label_updated text, a colon and the formatted date.
     */
    private static final String UPDATED_FMT = "%s: %s";
    /**
     * Pixel size to which only the default bundled icon is scaled; icons decoded from files keep
     * their own size.
     */
    private static final int ICON_SIZE = 32;
    private final SimpleDateFormat dateFormat;
    private final String updatedTag;
    private final String neverTag;
    private final String errorTag;
    /**
     * Column positions cached by updateIndexes; getColumnIndex gives -1 for a column the
     * projection lacks.
     */
    private int indexId;
    private int indexTitle;
    private int indexLastUpdate;
    private int errorIndex;
    private int iconIndex;
    private int newCountIndex;

    public SimpleFeedsAdapter(Context context, String pattern) {
        super(context, null, true);
        dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        updatedTag = context.getString(R.string.label_updated);
        neverTag = context.getString(R.string.label_never);
        errorTag = context.getString(R.string.error);

        // Throws ClassCastException if the adapter is built with a context that is not an
        // AppCompatActivity.
        AppCompatActivity activity = ((AppCompatActivity) context);
        LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
                return new CursorLoader(
                        context,
                        RssUriHelper.URI_FEEDS,
                        RssContract.Feeds.PROJECTION_FEEDS_WITH_NEW_COUNT,
                        null,
                        null,
                        null);
            }

            @Override
            public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
                swapCursor(cursor);
            }

            @Override
            public void onLoaderReset(@NonNull Loader<Cursor> loader) {
                // Dropping the cursor here lets the loader close it without the adapter still
                // holding it.
                swapCursor(null);
            }
        };
        activity
                .getSupportLoaderManager()
                .initLoader(
                        LOADER_ID,
                        null,
                        loaderCallbacks);
    }

    private void updateIndexes(Cursor cursor) {
        indexId = cursor.getColumnIndex("_id");
        indexTitle = cursor.getColumnIndex("title");
        indexLastUpdate = cursor.getColumnIndex("last_update_date");
        errorIndex = cursor.getColumnIndex("error");
        iconIndex = cursor.getColumnIndex("icon_path");
        newCountIndex = cursor.getColumnIndex("new_count");
    }

    @Override
    public void bindView(final View view, Context context, Cursor cursor) {
        long id = cursor.getLong(indexId);
        view.setTag(id);

        String title = cursor.getString(indexTitle);
        TextView textView = view.findViewById(R.id.feed_title);
        textView.setText(title);

        // A null or zero last_update_date both show the never label; for example, 0 gives neverTag
        // and not the 1970 date.
        String lastUpdate = neverTag;
        if (!cursor.isNull(indexLastUpdate)) {
            long dateLong = cursor.getLong(indexLastUpdate);
            lastUpdate = (dateLong == 0) ? neverTag : dateFormat.format(new Date(dateLong));
        }
        ImageView imageView = view.findViewById(R.id.feed_icon_image);
        String iconPath = cursor.getString(iconIndex);
        // An empty or null icon_path falls back to the bundled RSS icon, which is then scaled to
        // ICON_SIZE.
        boolean isNotEmpty = !StringUtils.isEmpty(iconPath);
        Bitmap icon = isNotEmpty
                ? BitmapFactory.decodeFile(iconPath)
                : BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_default_rss);
        if (!isNotEmpty) {
            icon = Bitmap.createScaledBitmap(icon, ICON_SIZE, ICON_SIZE, false);
        }
        imageView.setImageBitmap(icon);
        textView = view.findViewById(R.id.feed_news_counter);
        int newRowCount = cursor.getInt(newCountIndex);
        textView.setText(String.valueOf(newRowCount));
        // INVISIBLE rather than GONE, so the counter keeps its space and rows with no new items
        // stay aligned.
        textView.setVisibility((newRowCount == 0) ? View.INVISIBLE : View.VISIBLE);
        textView = view.findViewById(R.id.feed_refresh_date);
        String error = cursor.getString(errorIndex);
        // The error text replaces the date only when there is an error and no new items; for
        // example, error "timeout" with 3 new items still shows the updated date.
        if (StringUtils.isEmpty(error) || newRowCount != 0) {
            textView.setText(String.format(UPDATED_FMT, updatedTag, lastUpdate));
        } else {
            textView.setText(String.format(UPDATED_FMT, errorTag, error));
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context)
                .inflate(R.layout.feed_item, parent, false);
    }

    /**
     * Unlike changeCursor, this returns the old cursor without closing it, so the loader that owns
     * it can close it. A null cursor keeps the old indexes, but no rows are bound until the next
     * cursor arrives.
     */
    @Override
    public Cursor swapCursor(Cursor newCursor) {
        final Cursor oldCursor = super.swapCursor(newCursor);
        if (newCursor != null) {
            updateIndexes(newCursor);
        }
        return oldCursor;
    }
}
