package com.quamelix.simplerssreader.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.quamelix.simplerssreader.R;

/**
 * A workaround over {@link Snackbar}.
 */
public class SnackbarWrapper {
    /**
     * Obtained only through make(), which always creates the Snackbar and forces white message
     * text.
     */
    private Context context;
    private Snackbar snackbar;

    private SnackbarWrapper() {
        // just to prevent constructing
    }

    /**
     * Make a Snackbar to display the message.
     *
     * @param parentView Parent view to use for checking parents.
     */
    @NonNull
    public static SnackbarWrapper make(@NonNull View parentView, @StringRes int messageRes,
                                int duration) {
        SnackbarWrapper me = new SnackbarWrapper();
        me.snackbar = Snackbar.make(parentView, messageRes, duration);
        // Taken from the Snackbar's own view so color lookups use its themed Context.
        me.context = me.snackbar.getView().getContext();
        me.setMessageColor(ContextCompat.getColor(me.context, R.color.white));
        return me;
    }

    /**
     * Make a Snackbar to display the message.
     *
     * @param parentView Parent view to use for checking parents.
     */
    @NonNull
    public static SnackbarWrapper make(@NonNull View parentView, @NonNull CharSequence text,
                                int duration) {
        SnackbarWrapper me = new SnackbarWrapper();
        me.snackbar = Snackbar.make(parentView, text, duration);
        me.context = me.snackbar.getView().getContext();
        me.setMessageColor(ContextCompat.getColor(me.context, R.color.white));
        return me;
    }

    /**
     * Add a callback to this Snackbar.
     *
     * @see Snackbar.Callback
     */
    @NonNull
    public SnackbarWrapper addCallback(Snackbar.Callback callback) {
        snackbar.addCallback(callback);
        return this;
    }

    public void dismiss() {
        snackbar.dismiss();
    }

    public int getDuration() {
        return snackbar.getDuration();
    }

    /**
     * Returns The view for this Snackbar.
     */
    @NonNull
    public View getView() {
        return snackbar.getView();
    }

    public boolean isShown() {
        return snackbar.isShown();
    }

    public boolean isShownOrQueued() {
        return snackbar.isShownOrQueued();
    }

    /**
     * Set the action to be displayed in this Snackbar.
     *
     * @param resId Resource ID of text to display for the action.
     * @param listener Callback to be invoked when the action is clicked.
     */
    @NonNull
    public SnackbarWrapper setAction(@StringRes int resId, View.OnClickListener listener) {
        snackbar.setAction(resId, listener);
        return this;
    }

    /**
     * Set the action to be displayed in this Snackbar.
     *
     * @param text Text to display for the action.
     * @param listener Callback to be invoked when the action is clicked.
     */
    @NonNull
    public SnackbarWrapper setAction(CharSequence text, View.OnClickListener listener) {
        snackbar.setAction(text, listener);
        return this;
    }

    /**
     * Set the text color of the action specified in {@link
     * Snackbar#setAction(CharSequence, View.OnClickListener)}.
     *
     * @param colors The action text will be changed to have the same text appearance as {@code colors}.
     */
    @NonNull
    public SnackbarWrapper setActionTextColor(ColorStateList colors) {
        snackbar.setActionTextColor(colors);
        return this;
    }

    /**
     * Set the text color of the action specified in {@link #setAction(int, View.OnClickListener)}.
     *
     * @param color The new color of the action text.
     */
    @NonNull
    public SnackbarWrapper setActionTextColor(@ColorInt int color) {
        snackbar.setActionTextColor(color);
        return this;
    }

    /**
     * Set how long to show the view for.
     */
    @NonNull
    public SnackbarWrapper setDuration(int duration) {
        snackbar.setDuration(duration);
        return this;
    }

    /**
     * Update the color of the Snackbar text.
     *
     * @param color The new color of the Snackbar text.
     */
    @NonNull
    public SnackbarWrapper setMessageColor(int color) {
        ((TextView)snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(color);
        return this;
    }

    /**
     * Update the text in this Snackbar.
     *
     * @param resId The new text for this Snackbar.
     */
    @NonNull
    public SnackbarWrapper setText(@StringRes int resId) {
        snackbar.setText(resId);
        return this;
    }

    /**
     * Update the text in this Snackbar.
     *
     * @param text The new text for this Snackbar.
     */
    @NonNull
    public SnackbarWrapper setText(@NonNull CharSequence text) {
        snackbar.setText(text);
        return this;
    }

    /**
     * Show the Snackbar.
     */
    public void show() {
        snackbar.show();
    }
}
