/*
 * Fills the main folder-and-feed list: folders from the folders URI are the groups, and each
 * folder's feeds are the children, loaded with the projection that includes a new-entry count. A
 * child row shows the feed's icon, title, new-entry counter, and a status line that gives either
 * the last update date or the stored error. Group rows show the folder title, hide their counter,
 * and carry the folder id and, only for resolved folders, the title as view tags. The date format
 * and the labels are fixed when the adapter is built. The arrow area of a group row expands or
 * collapses that group.
 */
package com.quamelix.simplerssreader.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.util.PrefsUtility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class FeedsAdapter extends AbstractCursorExpListAdapter {
	
	/**
	 * Renders as "label: value", used for both the update line and the error line.
	 */
	private static final String UPDATED_FMT = "%s: %s";
	private static final int ICON_SIZE = 32;

	private PrefsUtility prefsUtility;

	private final SimpleDateFormat dateFormat;
	private final String updatedTag;
	private final String neverTag;
	private final String errorTag;

	public FeedsAdapter(FragmentActivity context) {
		super(context, RssUriHelper.URI_FOLDERS, RssContract.Feeds.PROJECTION_FEEDS_WITH_NEW_COUNT,
				R.layout.group_item, R.layout.feed_item);
		// Injection must run before prefsUtility is read on the next line.
		App.getAppComponent().inject(this);
		dateFormat = new SimpleDateFormat(prefsUtility.getDateFormatWithoutYear(), Locale.getDefault());
		updatedTag = context.getString(R.string.label_updated);
		neverTag = context.getString(R.string.label_never);
		errorTag = context.getString(R.string.error);
	}

	@Override
	protected void bindChildView(View view, Context context, Cursor cursor) {
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		view.setTag(id);
		String title = cursor.getString(cursor.getColumnIndex("title"));
		String updatedStr;
		// Both a null and a zero last_update_date mean the feed was never updated.
		if (!cursor.isNull(cursor.getColumnIndex("last_update_date"))) {
			long updated = cursor.getLong(cursor.getColumnIndex("last_update_date"));
			if (updated == 0) {
				updatedStr = neverTag;
			} else {
				updatedStr = dateFormat.format(new Date(updated));
			}
		} else {
			updatedStr = neverTag;
		}
		String errorStr = cursor.getString(cursor.getColumnIndex("error"));
		int newCount;
		int newCountIndex = cursor.getColumnIndex("new_count");
		// new_count may be absent from the cursor, in which case it counts as 0.
		if (newCountIndex >= 0) {
			newCount = cursor.getInt(newCountIndex);
		} else {
			newCount = 0;
		}
		TextView titleTextView = view.findViewById(R.id.feed_title);
		TextView updatedTextView = view.findViewById(R.id.feed_refresh_date);
		TextView newEntriesNumberTextView = view.findViewById(R.id.feed_news_counter);
		ImageView icon = view.findViewById(R.id.feed_icon_image);
		String iconPath = cursor.getString(cursor.getColumnIndex("icon_path"));
		final Bitmap bitmap;
		if (StringUtils.isEmpty(iconPath)) {
			bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.ic_default_rss),
					ICON_SIZE, ICON_SIZE, false);
		} else {
			bitmap = BitmapFactory.decodeFile(iconPath);
		}
		icon.setImageBitmap(bitmap);
		titleTextView.setText(title);
		newEntriesNumberTextView.setText(String.valueOf(newCount));
		newEntriesNumberTextView.setVisibility(newCount == 0 ? View.INVISIBLE : View.VISIBLE);
		// The error shows only when there are no new entries; e.g. error "timeout" with 0 new
		// gives errorTag + ": timeout", while 3 new shows the update date instead.
		if (!StringUtils.isEmpty(errorStr) && newCount == 0) {
			updatedTextView.setText(String.format(UPDATED_FMT, errorTag, errorStr));
		} else {
			updatedTextView.setText(String.format(UPDATED_FMT, updatedTag, updatedStr));
		}
		
	}

	@Override
	protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
		String title = cursor.getString(cursor.getColumnIndex("title"));
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		TextView titleTextView = view.findViewById(R.id.group_title);
		titleTextView.setText(title);

        TextView newEntriesNumber = view.findViewById(R.id.group_news_counter);
		// The group counter is always set to 0 and hidden; folders show no total.
		int newCount = 0;

		newEntriesNumber.setText(String.valueOf(newCount));

		newEntriesNumber.setVisibility(View.GONE);

		boolean isResolved = cursor.getInt(cursor.getColumnIndex("resolved_flag")) == 1;
		// The title tag is set only for resolved folders and cleared otherwise, so a reused view
		// never keeps an old title.
		view.setTag(R.id.r_group_title, isResolved ? title : null);
		view.setTag(id);
	}

	@Override
	protected Uri getChildrenUri(Cursor groupCursor) {
		return RssUriHelper.getFeedsInFolderUri(
				groupCursor.getLong(groupCursor.getColumnIndex("_id")));
	}

	@Override
	public View getGroupView(int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
		// isExpanded is captured when the row is bound, so a click toggles from that state; parent
		// must be the ExpandableListView for the casts to hold.
		View v = super.getGroupView(groupPosition, isExpanded, convertView, parent);
		FrameLayout expandArea = v.findViewById(R.id.group_expand_area);
		expandArea.setOnClickListener(view -> {
            if (isExpanded) {
                ((ExpandableListView) parent).collapseGroup(groupPosition);
            } else {
                ((ExpandableListView) parent).expandGroup(groupPosition, true);
            }
        });

		return v;
	}

	@Inject
	void setPrefsUtility(PrefsUtility prefsUtility) {
		this.prefsUtility = prefsUtility;
	}
}
