/*
 * Binds news rows from a cursor into RecyclerView holders under the swipe-cursor base adapter.
 * Display settings are read once in the constructor, after injection: the date format, the text
 * appearance, the star icons and the text color for the current theme. Each bind shows the title,
 * the date and the importance star, greys out read items, and shows the feed icon when the cursor
 * has that column. The news id is stored as the title view's tag, and the holder's click and
 * long-click handlers read it back from there.
 */
package com.quamelix.simplerssreader.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class NewsRecyclerCursorAdapter extends NewsSwipeCursorAdapter<NewsRecyclerCursorAdapter.NewsViewHolder> {
	private final SimpleDateFormat dateFormat;
	private final int textSizeId;
	private final int importantIconId;
	private final int notImportantIconId;
	private final int defaultTextColor;
	private static final int READ_COLOR = Color.GRAY;
	private PrefsUtility prefsUtility;

	NewsRecyclerCursorAdapter(Context context, OnNewsItemClickedListener listener) {
		super(context, listener);
		// Injection has to come first, because every field below is built from prefsUtility.
		App.getAppComponent().inject(this);
		dateFormat = new SimpleDateFormat(prefsUtility.getDateFormatWithoutYear(), Locale.getDefault());
		textSizeId = prefsUtility.getListTextSize();
		boolean isDarkThemeOn = prefsUtility.isDarkThemeEnabled();
		// The dark theme uses the white star icons and the light theme the grey ones.
		importantIconId = isDarkThemeOn ? R.drawable.ic_star_24dp_white : R.drawable.ic_star_24dp_grey;
		notImportantIconId = isDarkThemeOn ? R.drawable.ic_star_outline_24dp_white : R.drawable.ic_star_outline_24dp_grey;
		defaultTextColor = prefsUtility.isDarkThemeEnabled() ? Color.WHITE : Color.BLACK;
	}

	@Override
	void onBindViewHolder(NewsViewHolder holder, Cursor cursor) {
		final long newsId;
		final int read, important;
		String title, dateStr = "";
		long timeInMillis;
		newsId = cursor.getLong(cursor.getColumnIndex("_id"));
		// Search results carry the title in a differently named column
		int titleIndex = cursor.getColumnIndex("title");
		if (titleIndex == -1)
			titleIndex = cursor.getColumnIndex("news_title");
		title = cursor.getString(titleIndex);
		read = cursor.getInt(cursor.getColumnIndex("read_flag"));
		// A null pub_date leaves the date text empty.
		if (!cursor.isNull(cursor.getColumnIndex("pub_date"))) {
			timeInMillis = cursor.getLong(cursor.getColumnIndex("pub_date"));
			dateStr = dateFormat.format(new Date(timeInMillis));
		}
		important = cursor.getInt(cursor.getColumnIndex("important_flag"));

		TextView titleTextView = holder.titleTextView;
		titleTextView.setText(title);
		TextViewCompat.setTextAppearance(titleTextView, textSizeId);
		titleTextView.setTypeface(Typeface.create("", Typeface.BOLD));
		// Read items get grey title and date text; unread items use the theme's default color.
		final int newsTextColor = read == 0 ? defaultTextColor : READ_COLOR;
		titleTextView.setTextColor(newsTextColor);
		// The click handlers in NewsViewHolder read the news id back from this tag.
		titleTextView.setTag(newsId);

		TextView dateTextView = holder.dateTextView;
		dateTextView.setTextColor(newsTextColor);
		dateTextView.setText(dateStr);

		ImageView importantImageView = holder.importantImageView;
		final int importantResId = important == 0 ? notImportantIconId : importantIconId;
		importantImageView.setImageResource(importantResId);
		importantImageView.setTag(newsId);

		final ImageView faviconImageView = holder.faviconImageView;
		int iconColIndex = cursor.getColumnIndex("icon_path");
		// Cursors without an icon_path column hide the favicon view.
		if (iconColIndex == -1) {
			faviconImageView.setVisibility(View.GONE);
		} else {
			String iconPath = cursor.getString(iconColIndex);
			Bitmap faviconBitmap = BitmapFactory.decodeFile(iconPath);
			// When decoding fails, the image is cleared so a recycled holder does not keep the
			// previous row's icon.
			if (null != faviconBitmap)
				faviconImageView.setImageBitmap(faviconBitmap);
			else
				faviconImageView.setImageDrawable(null);
		}
	}

	@NonNull
	@Override
	public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context)
				.inflate(R.layout.news_recycler_item, parent, false);
		return new NewsViewHolder(itemView);
	}

	@Inject
	void setPrefsUtility(PrefsUtility prefsUtility) {
		this.prefsUtility = prefsUtility;
	}

	class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		private final TextView titleTextView;
		private final TextView dateTextView;
		private final ImageView faviconImageView;
		private final ImageView importantImageView;

		NewsViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
			titleTextView = itemView.findViewById(R.id.news_title);
			dateTextView = itemView.findViewById(R.id.news_date);
			faviconImageView = itemView.findViewById(R.id.favicon_image);
			importantImageView = itemView.findViewById(R.id.news_important_image);
		}

		@Override
		public void onClick(View view) {
			// The id comes from the tag set on the title view during binding.
			onItemClicked((Long) titleTextView.getTag());
		}

		@Override
		public boolean onLongClick(View view) {
			onItemLongClicked((Long) titleTextView.getTag());
			// Returning true consumes the long click, so it is not also delivered as a normal
			// click.
			return true;
		}
	}

}
