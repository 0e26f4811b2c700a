/*
 * Binds news rows from a cursor into the detailed list layout, with title, date, favicon, a star
 * for the important flag and a one-line description. The constructor injects dependencies first,
 * then reads preferences once to fix the date pattern, the text appearance and the theme-dependent
 * star icons and text colour. onBindViewHolder writes every view state on each call, because
 * holders are reused across rows. The holder stores the news id as the title's tag so that clicks
 * and long clicks can hand it to the base class listener.
 */
package com.quamelix.simplerssreader.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.util.PrefsUtility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class NewsRecyclerCursorAdapterAdvanced extends NewsSwipeCursorAdapter<NewsRecyclerCursorAdapterAdvanced.NewsAdvancedViewHolder> {

    /**
     * Built once from the preference pattern, so a changed date preference only takes effect when
     * a new adapter is created.
     */
    private final SimpleDateFormat dateFormat;
    /**
     * Style resource applied to the title and description on every bind; it comes from the list
     * text size preference.
     */
    private final int textSizeId;
    private final int importantIconId;
    private final int notImportantIconId;
    /**
     * White in the dark theme and black otherwise; rows that are not read use it for the title,
     * date and description.
     */
    @ColorInt
    private final int defaultTextColor;
    /**
     * Read rows are greyed out whatever the theme.
     */
    private static final int READ_COLOR = Color.GRAY;
    private PrefsUtility prefsUtility;

    NewsRecyclerCursorAdapterAdvanced(Context context, OnNewsItemClickedListener clickedListener) {
        super(context, clickedListener);
        App.getAppComponent().inject(this);
        // Works only after the inject call above, since prefsUtility is set solely through
        // setPrefsUtility and is null until then.
        dateFormat = new SimpleDateFormat(prefsUtility.getFullDateFormat(), Locale.getDefault());
        textSizeId = prefsUtility.getListTextSize();
        boolean darkTheme = prefsUtility.isDarkThemeEnabled();
        importantIconId = darkTheme ? R.drawable.ic_star_24dp_white : R.drawable.ic_star_24dp_grey;
        notImportantIconId = darkTheme ? R.drawable.ic_star_outline_24dp_white : R.drawable.ic_star_outline_24dp_grey;
        defaultTextColor = prefsUtility.isDarkThemeEnabled() ? Color.WHITE : Color.BLACK;
    }

    @Override
    void onBindViewHolder(NewsAdvancedViewHolder holder, Cursor cursor) {
        // The row id travels through the title's tag, which the holder's click handlers read back.
        final long newsId = cursor.getLong(cursor.getColumnIndex("_id"));
        int titleIndex = cursor.getColumnIndex("title");
        // Favorites cursors expose the title under a different column name
        final String title = cursor.getString(titleIndex == -1 ? cursor.getColumnIndex("news_title") : titleIndex);
        holder.titleTextView.setText(title);
        // The bold typeface and the colour are set after the appearance so that the style cannot
        // override them.
        TextViewCompat.setTextAppearance(holder.titleTextView, textSizeId);
        holder.titleTextView.setTypeface(Typeface.create("", Typeface.BOLD));
        // Any non-zero read_flag counts as read, so for example 1 gives gray text and 0 gives
        // defaultTextColor.
        final boolean isRead = cursor.getInt(cursor.getColumnIndex("read_flag")) != 0;
        final int textColor = isRead ? READ_COLOR : defaultTextColor;
        holder.titleTextView.setTextColor(textColor);
        holder.titleTextView.setTag(newsId);
        String date = "";
        // A null pub_date leaves the date empty rather than formatting a missing value.
        if (!cursor.isNull(cursor.getColumnIndex("pub_date"))) {
            long pubDate = cursor.getLong(cursor.getColumnIndex("pub_date"));
            date = dateFormat.format(new Date(pubDate));
        }
        holder.dateTextView.setTextColor(textColor);
        holder.dateTextView.setText(date);

        // When the cursor has no icon_path column at all, the favicon view is hidden; otherwise
        // the file at that path is decoded.
        int iconPathIndex = cursor.getColumnIndex("icon_path");
        if (iconPathIndex == -1) {
            holder.faviconImageView.setVisibility(View.GONE);
        } else {
            String iconPath = cursor.getString(iconPathIndex);
            Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
            if (bitmap != null) {
                holder.faviconImageView.setImageBitmap(bitmap);
            } else {
                holder.faviconImageView.setImageDrawable(null);
            }
        }
        final int importantFlag = cursor.getInt(cursor.getColumnIndex("important_flag"));
        // Only 0 shows the outline star; any other value, such as 1, shows the filled star.
        final int iconId = (importantFlag == 0) ? notImportantIconId : importantIconId;
        holder.importantImageView.setImageResource(iconId);
        String description = cursor.getString(cursor.getColumnIndex("first_line"));
        TextViewCompat.setTextAppearance(holder.descriptionTextView, textSizeId);
        holder.descriptionTextView.setTextColor(textColor);
        holder.descriptionTextView.setText(description);
    }

    @NonNull
    @Override
    public NewsAdvancedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned holder view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.news_recycler_item_advanced, parent, false);
        return new NewsAdvancedViewHolder(view);
    }

    @Inject
    void setPrefsUtility(PrefsUtility prefsUtility) {
        this.prefsUtility = prefsUtility;
    }

    /**
     * The whole row is the click target, and the id comes from the title tag set in
     * onBindViewHolder.
     */
    class NewsAdvancedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {

        private final TextView titleTextView;
        private final TextView dateTextView;
        private final ImageView faviconImageView;
        private final ImageView importantImageView;
        private final TextView descriptionTextView;

        NewsAdvancedViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            titleTextView = itemView.findViewById(R.id.news_title);
            dateTextView = itemView.findViewById(R.id.news_date);
            faviconImageView = itemView.findViewById(R.id.favicon_image);
            importantImageView = itemView.findViewById(R.id.news_important_image);
            descriptionTextView = itemView.findViewById(R.id.news_description);
        }

        @Override
        public void onClick(View v) {
            final Long newsId = (Long) titleTextView.getTag();
            onItemClicked(newsId);
        }

        @Override
        public boolean onLongClick(View v) {
            final Long newsId = (Long) titleTextView.getTag();
            onItemLongClicked(newsId);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }
}
