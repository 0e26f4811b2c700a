/*
 * Shared base for the news list adapters: it holds the optional click listener and an injected
 * DataStorageManager that swipe gestures use. newInstance picks the detailed or plain subclass
 * from a flag. Subclasses call onItemClicked and onItemLongClicked from their holders.
 */
package com.quamelix.simplerssreader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.quamelix.simplerssreader.provider.util.DataStorageManager;

import javax.inject.Inject;

public abstract class NewsSwipeCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerViewCursorAdapter<VH> {

    private final OnNewsItemClickedListener clickedListener;
    private DataStorageManager dataStorageManager;

    NewsSwipeCursorAdapter(Context context, OnNewsItemClickedListener clickedListener) {
        super(context, null);
        this.clickedListener = clickedListener;
    }

    /**
     * For example, advancedList true returns the Advanced adapter and false returns
     * NewsRecyclerCursorAdapter.
     */
    public static NewsSwipeCursorAdapter newInstance(Context context, OnNewsItemClickedListener clickedListener,
                                                     boolean advancedList) {
        return advancedList
                ? new NewsRecyclerCursorAdapterAdvanced(context, clickedListener)
                : new NewsRecyclerCursorAdapter(context, clickedListener);
    }

    /**
     * A null listener is allowed, and clicks are then ignored.
     */
    void onItemClicked(long newsId) {
        if (clickedListener != null) {
            clickedListener.onItemClicked(newsId);
        }
    }

    void onItemLongClicked(long newsId) {
        if (clickedListener != null) {
            clickedListener.onItemLongClick(newsId);
        }
    }


    /**
     * Needs dataStorageManager to have been injected; after the favorite state changes, the row at
     * position is rebound so the star updates.
     */
    public void onLeftSwipe(int position, long newsId) {
        dataStorageManager.changeFavoriteState(newsId);
        notifyItemChanged(position);
    }

    /**
     * Same as the left swipe, but it toggles the read state, which changes the row's text colour
     * once the row is rebound.
     */
    public void onRightSwipe(int position, long newsId) {
        dataStorageManager.changeReadState(newsId);
        notifyItemChanged(position);
    }

    @Inject
    void setDataStorageManager(DataStorageManager dataStorageManager) {
        this.dataStorageManager = dataStorageManager;
    }

    public interface OnNewsItemClickedListener {
        void onItemClicked(long newsId);

        void onItemLongClick(long newsId);
    }
}
