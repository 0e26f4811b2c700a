package com.quamelix.simplerssreader.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter over a Cursor that has an _id column; item ids are the row ids.
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    final Context context;
    private Cursor cursor;
    private int idColumn;

    RecyclerViewCursorAdapter(Context context, @Nullable Cursor cursor) {
        this.context = context;
        setHasStableIds(true);
        swapCursor(cursor);
    }

    /**
     * Binds the row the cursor has been moved to.
     */
    abstract void onBindViewHolder(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        cursor.moveToPosition(position);
        onBindViewHolder(holder, cursor);
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        return cursor != null && cursor.moveToPosition(position) ? cursor.getLong(idColumn) : RecyclerView.NO_ID;
    }

    /**
     * Shows the new cursor and returns the old one without closing it (its loader owns it).
     */
    @Nullable
    public Cursor swapCursor(@Nullable Cursor newCursor) {
        Cursor old = cursor;
        cursor = newCursor;
        if (newCursor != null) {
            idColumn = newCursor.getColumnIndexOrThrow("_id");
        }
        notifyDataSetChanged();
        return old;
    }
}
