/*
 * Fills a folder-and-feed list for editing: folders are the groups from the folders URI, and each
 * folder's feeds are its children, queried with every column. Each child row shows the feed's icon
 * and title and is tagged with the feed id. Each group row shows the folder title and an options
 * button that is offered only for resolved folders.
 */
package com.quamelix.simplerssreader.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.util.Utility;

public class EditFeedsAdapter extends AbstractCursorExpListAdapter {
	
	private final View.OnClickListener groupOptionsListener;

	public EditFeedsAdapter(FragmentActivity context,
			View.OnClickListener groupOptionsListener) {
		// A null child projection makes the child loader return every column.
		super(context, RssUriHelper.URI_FOLDERS, null, R.layout.group_edit_item,
				R.layout.feed_edit_item);
		this.groupOptionsListener = groupOptionsListener;
	}

	@Override
	protected void bindChildView(View v, Context context, Cursor cursor) {
		ImageView icon = v.findViewById(R.id.feed_edit_icon);
		TextView title = v.findViewById(R.id.feed_edit_title);
		String iconPath = cursor.getString(cursor.getColumnIndex("icon_path"));
		String titleStr = cursor.getString(cursor.getColumnIndex("title"));
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		title.setText(titleStr);
		v.setTag(id);
		final Bitmap iconBitmap;
		// A feed with no stored icon path gets the bundled default icon, scaled to 32×32 pixels.
		if (TextUtils.isEmpty(iconPath)) {
			iconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.ic_default_rss),
					32, 32, false);
		} else {
			iconBitmap = BitmapFactory.decodeFile(iconPath);
		}
		icon.setImageBitmap(iconBitmap);
	}

	@Override
	protected void bindGroupView(View v, Context context, Cursor cursor, boolean isExpanded) {
		String title = cursor.getString(cursor.getColumnIndex("title"));
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		boolean isResolved = Utility.booleanFromInt(cursor.getInt(cursor.getColumnIndex("resolved_flag")));
		TextView titleTextView = v.findViewById(R.id.group_edit_title);
		ImageButton options = v.findViewById(R.id.group_options);
		// A focusable button inside a list row would keep the row itself from getting clicks.
		options.setFocusable(false);
		// Only resolved folders show the options button, which carries the folder id and, under
		// r_group_title, the title for the click listener.
		if (isResolved) {
			options.setVisibility(View.VISIBLE);
			options.setTag(id);
			options.setTag(R.id.r_group_title, title);
		} else {
			options.setVisibility(View.GONE);
		}
		options.setOnClickListener(groupOptionsListener);
		titleTextView.setText(title);
		// The row tag is the folder id for resolved folders and -1 otherwise.
		v.setTag(isResolved ? id : -1L);
	}

	@Override
	protected Uri getChildrenUri(Cursor groupCursor) {
		return RssUriHelper.getFeedsInFolderUri(
				groupCursor.getLong(groupCursor.getColumnIndex("_id")));
	}
}
