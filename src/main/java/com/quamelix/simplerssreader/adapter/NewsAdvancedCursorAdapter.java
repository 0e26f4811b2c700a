/*
 * Binds rows of a news cursor to the expanded list item: title, publication date, optional
 * favicon, first line of text, a star for the favorite flag and a read checkbox. The constructor
 * reads the text style, star drawables and default text color from injected preferences and the
 * current theme, then builds one click listener that every row shares. bindView caches the row's
 * child views in a ViewHolder stored as the row's tag and fills them from the current cursor row.
 * It also tags each clickable view with the row's _id, so the listener can pass that id to
 * DataStorageManager to toggle the favorite or read state.
 */
package com.quamelix.simplerssreader.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.util.PrefsUtility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class NewsAdvancedCursorAdapter extends CursorAdapter {

    /**
     * One listener serves all rows. It tells the clicked control apart by view id and finds the
     * row from the Long id held in that view's tag.
     */
    private View.OnClickListener mOnClickListener;

    /**
     * Static, so all instances share it. The pattern gives day.month.year and 24-hour time in the
     * device's default locale.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
    private static final String EMPTY_DATE = "";

    /**
     * Style resource applied to the title and description, read once from preferences when the
     * adapter is built.
     */
    private int mTextSizeId;

    private PrefsUtility prefsUtility;
    private DataStorageManager dataStorageManager;

    /**
     * Static, so every adapter instance shares these. Each constructor overwrites them with the
     * drawables for the current theme setting.
     */
    private static int IMPORTANT_ICON_ID;
    private static int NOT_IMPORTANT_ICON_ID;

    /**
     * Keeps its previous value (0 before any assignment) when the theme's textColor does not
     * resolve to a plain color.
     */
    private static int DEFAULT_TEXT_COLOR;
    private static final int READ_COLOR = Color.GRAY;

    public NewsAdvancedCursorAdapter(Context context, Cursor c) {
        // The true flag asks CursorAdapter to requery the cursor whenever the cursor's content
        // changes.
        super(context, c, true);
        // Must run before the lines below, because prefsUtility and dataStorageManager are filled
        // only by the injected setters.
        App.getAppComponent().inject(this);

        mTextSizeId = prefsUtility.getListTextSize();

        boolean isDarkTheme = prefsUtility.isDarkThemeEnabled();
        IMPORTANT_ICON_ID = isDarkTheme ? R.drawable.ic_star_24dp_white : R.drawable.ic_star_24dp_grey;
        NOT_IMPORTANT_ICON_ID = isDarkTheme ? R.drawable.ic_star_outline_24dp_white : R.drawable.ic_star_outline_24dp_grey;

        TypedValue typedValue = new TypedValue();
        // Passing true resolves references, so an attribute that points at a color resource still
        // ends as a color int. Any other resulting type fails the range check and is skipped.
        context.getTheme().resolveAttribute(android.R.attr.textColor, typedValue, true);
        if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            DEFAULT_TEXT_COLOR = typedValue.data;
        }
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the star and its larger touch area toggle the favorite flag, and both the
                // checkbox and its touch area toggle the read flag. Other ids do nothing. The tag
                // cast works because bindView stores the boxed long id on each of these views.
                switch (v.getId()) {
                    case R.id.news_important_image:
                    case R.id.news_favorite_touch_area:
                        dataStorageManager.changeFavoriteState((Long) v.getTag());
                        break;
                    case R.id.news_read_checkbox:
                    case R.id.news_read_touch_area:
                        dataStorageManager.changeReadState((Long) v.getTag());
                        break;
                }
            }
        };
    }

    @Inject
    void setPrefsUtility(PrefsUtility prefsUtility) {
        this.prefsUtility = prefsUtility;
    }

    @Inject
    void setDataStorageManager(DataStorageManager dataStorageManager) {
        this.dataStorageManager = dataStorageManager;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The freshly inflated row has no tag yet, so the first bindView on it builds the
        // ViewHolder.
        return LayoutInflater.from(context).inflate(R.layout.news_item_advanced, parent, false);
    }

    /**
     * Cached in the row's tag so that findViewById runs once per inflated row instead of on every
     * bind.
     */
    private static class ViewHolder {
        private TextView titleTextView;
        public ImageView faviconImageView;
        private TextView dateTextView;
        private TextView descriptionTextView;
        private CheckBox readCheckBox;
        private ImageView importantImageView;
        private FrameLayout readArea;
        private FrameLayout favoriteArea;
    }


    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("_id"));

        ViewHolder viewHolder = (ViewHolder) v.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.titleTextView = v.findViewById(R.id.news_title);
            viewHolder.dateTextView = v.findViewById(R.id.news_date);
            viewHolder.importantImageView = v.findViewById(R.id.news_important_image);
            viewHolder.favoriteArea = v.findViewById(R.id.news_favorite_touch_area);
            viewHolder.faviconImageView = v.findViewById(R.id.favicon_image);
            viewHolder.descriptionTextView = v.findViewById(R.id.news_description);
            viewHolder.readCheckBox = v.findViewById(R.id.news_read_checkbox);
            viewHolder.readArea = v.findViewById(R.id.news_read_touch_area);
            v.setTag(viewHolder);
        }

        // The title may come as either title or news_title. getColumnIndex returns -1 for a
        // missing column, which triggers the fallback.
        int titleIndex = cursor.getColumnIndex("title");
        if (titleIndex == -1) {
            titleIndex = cursor.getColumnIndex("news_title");
        }

        String newsTitle = cursor.getString(titleIndex);

        viewHolder.titleTextView.setText(newsTitle);
        // The text appearance is applied before the typeface and color, so those two override
        // whatever the style sets.
        viewHolder.titleTextView.setTextAppearance(context, mTextSizeId);
        viewHolder.titleTextView.setTypeface(Typeface.create(EMPTY_DATE, Typeface.BOLD));
        int readFlag = cursor.getInt(cursor.getColumnIndex("read_flag"));
        // Unread rows (read_flag 0) use the theme color. Any other value turns the title, date and
        // description gray.
        int textColor = readFlag == 0 ? DEFAULT_TEXT_COLOR : READ_COLOR;
        viewHolder.titleTextView.setTextColor(textColor);

        String newsDate = EMPTY_DATE;
        // A null pub_date leaves the date blank. Otherwise the value is read as epoch milliseconds
        // and formatted with DATE_FORMAT.
        if (!cursor.isNull(cursor.getColumnIndex("pub_date"))) {
            long dateTimestamp = cursor.getLong(cursor.getColumnIndex("pub_date"));
            newsDate = DATE_FORMAT.format(new Date(dateTimestamp));
        }
        viewHolder.dateTextView.setTextColor(textColor);
        viewHolder.dateTextView.setText(newsDate);

        int iconImageIndex = cursor.getColumnIndex("icon_path");
        // A cursor without an icon_path column hides the favicon view.
        if (iconImageIndex == -1) {
            viewHolder.faviconImageView.setVisibility(View.GONE);
        } else {
            String imgPath = cursor.getString(iconImageIndex);
            // decodeFile returns null when the file is missing or cannot be decoded. The image is
            // then cleared, so a recycled row does not keep the previous row's icon.
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            if (bitmap != null)
                viewHolder.faviconImageView.setImageBitmap(bitmap);
            else
                viewHolder.faviconImageView.setImageDrawable(null);
        }

        int importanceIcon;
        int importantFlag = cursor.getInt(cursor.getColumnIndex("important_flag"));
        // Only 0 shows the outline star. Any other value shows the filled one.
        if (importantFlag == 0) {
            importanceIcon = NOT_IMPORTANT_ICON_ID;
        } else {
            importanceIcon = IMPORTANT_ICON_ID;
        }
        viewHolder.importantImageView.setImageResource(importanceIcon);
        // Tags and listeners are set on every bind because rows are recycled and must point at the
        // row currently shown.
        viewHolder.importantImageView.setTag(id);
        viewHolder.importantImageView.setOnClickListener(mOnClickListener);

        viewHolder.favoriteArea.setTag(id);
        viewHolder.favoriteArea.setOnClickListener(mOnClickListener);

        String description = cursor.getString(cursor.getColumnIndex("first_line"));

        viewHolder.descriptionTextView.setTextAppearance(context, mTextSizeId);
        viewHolder.descriptionTextView.setTextColor(textColor);
        viewHolder.descriptionTextView.setText(description);

        // Checked only when read_flag is exactly 1. For example, 1 gives gray text and a checked
        // box, while 0 gives theme-colored text and an empty box.
        viewHolder.readCheckBox.setChecked(readFlag == 1);
        viewHolder.readCheckBox.setTag(id);
        viewHolder.readCheckBox.setOnClickListener(mOnClickListener);

        viewHolder.readArea.setTag(id);
        viewHolder.readArea.setOnClickListener(mOnClickListener);
    }
}
