/*
 * Backs an expandable list with one cursor of groups and one cursor per group of children, each
 * filled by a loader on the activity's support LoaderManager. The group loader uses id 0 and
 * queries groupUri with no projection. Child loaders are started lazily from getChildrenCount with
 * id group position + 1, using the URI the subclass derives from the group row in getChildrenUri.
 * Finished child cursors are kept by group position together with a stale flag. A new group cursor
 * flags every child cursor as stale, so the next count request reloads it. Subclasses supply the
 * binding, and rows are inflated from the two layout ids.
 */
package com.quamelix.simplerssreader.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

abstract class AbstractCursorExpListAdapter extends BaseExpandableListAdapter {
	
	private final Context context;
	private final Uri groupUri;
	private final LayoutInflater layoutInflater;
	private final int groupLayoutId;
	private final int childLayoutId;
	private final LoaderManager loaderManager;
	private Cursor groupCursor;
	/**
	 * Keyed by group position; the Boolean is the stale flag, and a stale cursor is still served
	 * until its reload finishes.
	 */
	private final SparseArray<Pair<Cursor, Boolean>> childrenCursors = new SparseArray<>();
	private final LoaderManager.LoaderCallbacks<Cursor> childrenLoaderCallback;

	private static final String ARG_CHILD_URI = "child_uri";

	AbstractCursorExpListAdapter(FragmentActivity context, Uri groupUri,
								 final String[] childProjection, int groupLayoutId, int childLayoutId) {
		this.context = context;
		this.groupUri = groupUri;
		this.groupLayoutId = groupLayoutId;
		this.childLayoutId = childLayoutId;
		layoutInflater = LayoutInflater.from(this.context);
		loaderManager = context.getSupportLoaderManager();

		// Restarting drops any earlier loader with id 0 on this manager, so each adapter starts
		// with a fresh group query.
		loaderManager.restartLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
			@Override
			public Loader<Cursor> onCreateLoader(int id, Bundle args) {
				return new CursorLoader(AbstractCursorExpListAdapter.this.context,
						AbstractCursorExpListAdapter.this.groupUri, null, null, null, null);
			}

			@Override
			public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
				// Group positions may have shifted, so child cursors are flagged rather than
				// dropped, and the old counts stay visible until each group is reloaded.
				AbstractCursorExpListAdapter.this.groupCursor = data;
				markChildrenCursorsStale();
				notifyDataSetChanged();
			}

			@Override
			public void onLoaderReset(@NonNull Loader<Cursor> loader) {
				AbstractCursorExpListAdapter.this.groupCursor = null;
				markChildrenCursorsStale();
				notifyDataSetInvalidated();
			}
		});

		// Child loaders use id = group position + 1; id 0 belongs to the group loader
		childrenLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
			@Override
			@NonNull
			public Loader<Cursor> onCreateLoader(int id, Bundle args) {
				// The URI arrives only through the bundle built in getChildrenCount, which is the
				// only place child loaders are started.
				Uri uri = args.getParcelable(ARG_CHILD_URI);
				return new CursorLoader(AbstractCursorExpListAdapter.this.context, uri, childProjection,
						null, null, null);
			}

			@Override
			public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
				// The loader id minus one gives back the group position, e.g. loader 3 fills group
				// 2, and the entry starts out fresh (not stale).
				childrenCursors.put(loader.getId() - 1, new Pair<Cursor, Boolean>(data, false));
				notifyDataSetChanged();
			}

			@Override
			public void onLoaderReset(@NonNull Loader<Cursor> loader) {
				// With the entry gone, getChildrenCount reports 0 and starts a new load on its
				// next call.
				childrenCursors.delete(loader.getId() - 1);
				notifyDataSetInvalidated();
			}
		};
	}
	
	// Marks all child cursors as stale so they get reloaded on the next getChildrenCount call
	private void markChildrenCursorsStale() {
		for (int i = 0; i < childrenCursors.size(); i++) {
			int key = childrenCursors.keyAt(i);
			// Putting a new value under an existing key keeps the array's size and key order, so
			// updating while iterating by index is sound; the cursor itself is kept.
			childrenCursors.put(key, new Pair<>(childrenCursors.get(key).first, true));
		}
	}
	
	protected abstract void bindChildView(View view, Context context, Cursor cursor);
	
	protected abstract void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded);
	

	@Override
	public Cursor getChild(int groupPosition, int childPosition) {
		Pair<Cursor, Boolean> p = childrenCursors.get(groupPosition);
		// Returns null while a group's children are not loaded yet or the cursor is closed.
		if (p == null || p.first.isClosed())
			return null;
		p.first.moveToPosition(childPosition);
		return p.first;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		Pair<Cursor, Boolean> p = childrenCursors.get(groupPosition);
		long res = 0;
		// Yields 0 when the cursor is missing, closed or the position is out of range; the child
		// cursor must have an "_id" column.
		if (p != null && !p.first.isClosed() && p.first.moveToPosition(childPosition))
			res = p.first.getLong(p.first.getColumnIndex("_id"));
			
		return res;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v;
		Pair<Cursor, Boolean> p = childrenCursors.get(groupPosition);
		// Unlike the id getters, view building fails loudly instead of falling back to a default.
		if (p == null || p.first.isClosed()|| !p.first.moveToPosition(childPosition))
			throw new IllegalStateException("Invalid cursor");

		if (convertView == null) {
			v = newChildView(parent);
		} else {
			v = convertView;
		}
		bindChildView(v, context, p.first);
		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Pair<Cursor, Boolean> p = childrenCursors.get(groupPosition);
		// A missing or stale entry starts a reload. For example, group 4 with no entry restarts
		// loader 5 and returns 0; onLoadFinished then notifies the list, which asks again and gets
		// the real count.
		if (p == null || p.second) {
			if (groupCursor != null && !groupCursor.isClosed() && groupCursor.moveToPosition(groupPosition)) {
				Bundle args = new Bundle();
				args.putParcelable(ARG_CHILD_URI, getChildrenUri(groupCursor));
				loaderManager.restartLoader(groupPosition + 1, args, childrenLoaderCallback);
			}
		}
		// A stale cursor still reports its old count while the reload runs.
		return p == null || p.first.isClosed() ? 0 : p.first.getCount();
	}

	protected abstract Uri getChildrenUri(Cursor groupCursor);

	@Override
	public Cursor getGroup(int groupPosition) {
		// The cursor is returned even if the move fails, so callers get whatever row it was left
		// on.
		if (groupCursor != null && !groupCursor.isClosed())
			groupCursor.moveToPosition(groupPosition);
		return groupCursor;
	}

	@Override
	public int getGroupCount() {
		return groupCursor == null || groupCursor.isClosed() ? 0 : groupCursor.getCount();
	}

	@Override
	public long getGroupId(int groupPosition) {
		long res = 0;
		if (groupCursor != null && !groupCursor.isClosed() && groupCursor.moveToPosition(groupPosition))
			res = groupCursor.getLong(groupCursor.getColumnIndex("_id"));
		return res;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v;
		if (groupCursor == null || groupCursor.isClosed()|| !groupCursor.moveToPosition(groupPosition))
			throw new IllegalStateException("Invalid cursor");
		if (convertView == null) {
			v = newGroupView(parent);
		} else {
			v = convertView;
		}
		bindGroupView(v, context, groupCursor, isExpanded);
		return v;
	}

	@Override
	public boolean hasStableIds() {
		// Stable ids rely on the "_id" values read in getGroupId and getChildId.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public View newChildView(ViewGroup parent) {
		return layoutInflater.inflate(childLayoutId, parent, false);
	}
	
	public View newGroupView(ViewGroup parent) {
		return layoutInflater.inflate(groupLayoutId, parent, false);
	}
}
