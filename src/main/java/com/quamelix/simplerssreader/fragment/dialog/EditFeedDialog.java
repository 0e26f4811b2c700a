/*
 * Lets the user edit one feed's title, URL and three flags. onCreateDialog builds the form hidden
 * behind a progress bar and restarts an activity-level cursor loader. onLoadFinished fills the
 * fields from the feed's row, records the original URL, shows the form and destroys the loader. OK
 * writes the fields back through the content resolver on a background thread, but only once the
 * form is visible, so fields that were never loaded are not written over the feed.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.app.Dialog;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.util.Utility;

public class EditFeedDialog extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = "EditFeedDialog";

    /**
     * Columns read from the feed row. onLoadFinished looks each one up by name, so their order
     * here does not matter.
     */
    @Deprecated
    private static final String[] DB_PROJECTION = {
            "title",
            "url",
            "wifi_only_flag",
            "offline_flag",
            "view_mode"
    };
    private static final String FEED_ID = "id";
    private String oldUrl;
    private ProgressBar progressBar;
    private View controlsLayout;
    private CheckBox offlineCheckBox;
    private EditText titleEditText;
    private EditText urlEditText;
    private CheckBox wiFiOnlyCheckBox;
    private CheckBox fullCheckBox;
    private long feedId;
    /**
     * Id of the loader in the activity's LoaderManager; the same id is used to restart and destroy
     * it.
     */
    private static final int LOADER_ID = 512;

    public static EditFeedDialog newInstance(long feedId) {
        EditFeedDialog dialog = new EditFeedDialog();
        Bundle args = new Bundle();
        args.putLong(FEED_ID, feedId);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The feed id must be set before the loader restarts, because onCreateLoader builds its
        // URI from this field.
        feedId = getArguments().getLong(FEED_ID);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit_feed, null);

        titleEditText = dialogView.findViewById(R.id.feed_title_edit_text);
        urlEditText = dialogView.findViewById(R.id.feed_url_edit_text);
        offlineCheckBox = dialogView.findViewById(R.id.offline_checkbox);
        wiFiOnlyCheckBox = dialogView.findViewById(R.id.wifi_only_checkbox);
        fullCheckBox = dialogView.findViewById(R.id.full_text_checkbox);

        progressBar = dialogView.findViewById(R.id.db_progressbar);
        controlsLayout = dialogView.findViewById(R.id.edit_feed_controls);

        // restartLoader starts a new query even if the activity already holds a loader under this
        // id.
        getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);

        builder.setView(dialogView)
                .setTitle(R.string.action_feed_settings)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // OK does nothing until the row has loaded and the form is visible.
                    if (controlsLayout.getVisibility() != View.VISIBLE) return;
                    // The application context is taken on the main thread, because getContext()
                    // returns null once the fragment is detached, which can happen before the
                    // thread runs.
                    Context context = getContext().getApplicationContext();
                    // The update runs on a new thread, and the dialog closes without waiting for
                    // it.
                    new Thread(() -> {

                        final String url = urlEditText.getText().toString();
                        ContentValues values = new ContentValues();
                        values.put("url", url);
                        values.put("title", titleEditText.getText().toString());
                        values.put("offline_flag", Utility.intFromBoolean(offlineCheckBox.isChecked()));
                        values.put("wifi_only_flag", Utility.intFromBoolean(wiFiOnlyCheckBox.isChecked()));
                        // view_mode holds the full-text checkbox as an int, which onLoadFinished
                        // reads back with booleanFromInt.
                        values.put("view_mode", Utility.intFromBoolean(fullCheckBox.isChecked()));
                        // A changed URL resets resolved_flag to 0, while an unchanged one leaves
                        // the flag alone. Example: a loaded URL "a" edited to "b" writes
                        // resolved_flag 0; leaving it as "a" omits the column.
                        if (!url.equals(oldUrl)) {
                            values.put("resolved_flag", 0);
                        }
                        Uri uri = RssUriHelper.getFeedUri(feedId);
                        context.getContentResolver().update(uri, values, null, null);
                    }).start();
                });
        return builder.create();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries the single feed row by its URI, with no selection or sort order.
        return new CursorLoader(getContext().getApplicationContext(),
                RssUriHelper.getFeedUri(feedId), DB_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null or empty cursor leaves the progress bar showing, the form hidden and the loader
        // alive.
        if (data != null && data.moveToFirst()) {
            final String url = data.getString(data.getColumnIndex("url"));
            final String title = data.getString(data.getColumnIndex("title"));
            final boolean offline = Utility.booleanFromInt(data.getInt(data.getColumnIndex("offline_flag")));
            final boolean wiFiOnly = Utility.booleanFromInt(data.getInt(data.getColumnIndex("wifi_only_flag")));
            final boolean full = Utility.booleanFromInt(data.getInt(data.getColumnIndex("view_mode")));

            // oldUrl keeps the loaded URL for the OK handler's comparison.
            oldUrl = url;
            titleEditText.setText(title);
            urlEditText.setText(url);
            offlineCheckBox.setChecked(offline);
            wiFiOnlyCheckBox.setChecked(wiFiOnly);
            fullCheckBox.setChecked(full);

            urlEditText.setText(url);
            offlineCheckBox.setChecked(offline);
            wiFiOnlyCheckBox.setChecked(wiFiOnly);
            fullCheckBox.setChecked(full);

            controlsLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // Destroying the loader once the form is filled stops later changes to the feed row
            // from refilling the fields over the user's edits.
            getActivity().getLoaderManager().destroyLoader(LOADER_ID);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader belongs to the activity, so it goes with the dialog and never answers it
        // once it is detached.
        getActivity().getLoaderManager().destroyLoader(LOADER_ID);
    }
}
