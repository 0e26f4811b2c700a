/*
 * Shows a row of article actions (view-mode text, favorite, share, open in browser) built from the
 * popup_actions layout and forwards each tap to one OnActionClickListener set by the owner. The
 * view keeps no article state of its own, so the owner must call updateIcons whenever the favorite
 * or full-text state changes.
 */
package com.quamelix.simplerssreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamelix.simplerssreader.R;

public class ArticleActionsView extends LinearLayout {
    private final ImageView favoriteIcon;
    private final TextView viewModeText;
    /**
     * Null until setOnActionClickListener is called; taps made before then are dropped by the null
     * check in the click handler.
     */
    private OnActionClickListener onActionClickListener;

    public ArticleActionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater li = LayoutInflater.from(context);
        // Inflating with attachToRoot true makes the layout's views direct children of this
        // LinearLayout, which the getChildAt lookups below rely on.
        li.inflate(R.layout.popup_actions, this, true);

        // Children are found by position, not id: index 0 must be a TextView and indexes 1 to 3
        // ImageViews, or these casts throw ClassCastException when the view is built.
        viewModeText = (TextView)getChildAt(0);
        favoriteIcon = (ImageView)getChildAt(1);
        ImageView shareIcon = (ImageView)getChildAt(2);
        ImageView openInBrowserIcon = (ImageView)getChildAt(3);

        // Single listener shared by all action views.
        OnClickListener clickListener = v -> {
            if (onActionClickListener == null) {
                return;
            }
            // Dispatch is by the clicked view's id, not by which field it came from; a view whose
            // id matches no case does nothing.
            switch (v.getId()) {
                case R.id.action_fav_item:
                    onActionClickListener.changeFavoriteState();
                    break;
                case R.id.action_share_item:
                    onActionClickListener.shareItem();
                    break;
                case R.id.action_open_browser:
                    onActionClickListener.openBrowser();
                    break;
                case R.id.action_full_text:
                    onActionClickListener.toggleFullText();
                    break;
            }
        };

        viewModeText.setOnClickListener(clickListener);
        favoriteIcon.setOnClickListener(clickListener);
        shareIcon.setOnClickListener(clickListener);
        openInBrowserIcon.setOnClickListener(clickListener);
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    public void setVisible(boolean visible) {
        // GONE, not INVISIBLE, so the hidden row takes no space in the parent layout.
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void toggleVisibility() {
        // Any state other than VISIBLE (INVISIBLE or GONE) becomes VISIBLE, and VISIBLE becomes
        // GONE.
        setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * For example, fullTextMode true and inFavorites false gives the outline star and the
     * feed-text label.
     */
    public void updateIcons(boolean fullTextMode, boolean inFavorites) {
        int iconRes = inFavorites ? R.drawable.ic_star_24dp_white : R.drawable.ic_star_outline_24dp_white;
        favoriteIcon.setImageResource(iconRes);

        // In full text mode offer switching back to the feed text, otherwise to the full text.
        int textRes = fullTextMode ? R.string.action_feed_text : R.string.action_full_text;
        viewModeText.setText(textRes);
    }

    public interface OnActionClickListener {
        /**
         * Adds the item to or removes it from favorites.
         */
        void changeFavoriteState();

        /**
         * Shares an article, this item belongs to.
         */
        void shareItem();

        /**
         * Opens article in an external browser.
         */
        void openBrowser();

        /**
         * Switches between the feed text and the full article text.
         */
        void toggleFullText();
    }
}
