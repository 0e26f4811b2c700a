/*
 * Lists the rows of the folders URI. When one is tapped, it either adds a feed by URL to that
 * group or moves an existing feed into it, then closes. newInstance checks the mode and stores it
 * with the feed id and optional URL. onCreateDialog restarts a cursor loader on the activity's
 * loader manager and wires the list. The loader callbacks feed the cursor into GroupCursorAdapter,
 * whose rows carry group ids, and onDestroy removes the loader.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.app.Dialog;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.util.analytics.AnalyticsEventsSender;

import javax.inject.Inject;

public class GroupListDialog extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = "GroupListDialog";

    private static final String ARG_FEED_ID = "feed_id";
    private static final String ARG_FEED_URL = "feed_url";
    private static final String ARG_MODE = "mode";

    /**
     * Loader key in the activity's loader manager. It must not clash with other loaders that
     * activity uses, since restartLoader and destroyLoader act on whatever loader holds this id.
     */
    private static final int LOADER_ID = 2048;

    /**
     * newInstance accepts only these two modes; any other value, such as 2, throws
     * IllegalArgumentException.
     */
    public static final int MODE_ADD_FEED = 0;
    public static final int MODE_MOVE_FEED = 1;

    private ProgressBar progressBar;
    private ListView groupsListView;

    private DataStorageManager dataStorageManager;
    private AnalyticsEventsSender eventsSender;

    public static GroupListDialog newInstance(int mode, long feedId, String feedUrl) {

        if ((mode != MODE_ADD_FEED) && (mode != MODE_MOVE_FEED)) {
            throw new IllegalArgumentException("Incorrect mode");
        }
        GroupListDialog dialog = new GroupListDialog();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_FEED_ID, feedId);
        bundle.putInt(ARG_MODE, mode);
        // The URL key is left out when null, and getString then returns null. Move mode never
        // reads it.
        if (feedUrl != null) {
            bundle.putString(ARG_FEED_URL, feedUrl);
        }
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle instanceState) {
        super.onCreate(instanceState);
        App.getAppComponent().inject(this);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int mode = getArguments().getInt(ARG_MODE);
        long feedId = getArguments().getLong(ARG_FEED_ID);
        String feedUrl = getArguments().getString(ARG_FEED_URL);

        // restartLoader discards any loader already under LOADER_ID and starts a fresh query, with
        // this fragment receiving the callbacks.
        getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.select_group));
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_group, null);

        builder.setView(contentView);

        progressBar = contentView.findViewById(R.id.db_progressbar);
        groupsListView = contentView.findViewById(R.id.groups_list);

        // The adapter starts with no cursor, so the list stays empty until onLoadFinished swaps
        // one in.
        groupsListView.setAdapter(new GroupCursorAdapter(getContext()));
        groupsListView.setOnItemClickListener((parent, view, position, id) -> {
            // each row view carries its group id as tag
            long targetGroupId = (Long) view.getTag();
            switch (mode) {
                case MODE_ADD_FEED:
                    // The analytics event goes out before addNewFeed is called, so it is sent even
                    // if adding then fails.
                    eventsSender.sendNewFeedAdded(feedUrl);
                    dataStorageManager.addNewFeed(feedUrl, targetGroupId, true, false, false);
                    break;
                case MODE_MOVE_FEED:
                    dataStorageManager.moveFeed(feedId, targetGroupId);
                    break;
                default:
                    break;
            }
            dismiss();
        });
        return builder.create();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries all columns and rows of the folders URI with default ordering. The adapter reads
        // only _id and title from them.
        return new CursorLoader(getActivity(), RssUriHelper.URI_FOLDERS, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor does not close the previous cursor, which the loader owns and closes itself.
        progressBar.setVisibility(View.GONE);
        ((CursorAdapter) groupsListView.getAdapter()).swapCursor(cursor);
    }

    /**
     * Drops the adapter's reference before the loader closes its cursor, so the list never reads a
     * closed one.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        ((CursorAdapter) groupsListView.getAdapter()).swapCursor(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader belongs to the activity, so it and its cursor go with the dialog.
        getActivity().getLoaderManager().destroyLoader(LOADER_ID);
    }

    @Inject
    void setDataStorageManager(DataStorageManager dataStorageManager) {
        this.dataStorageManager = dataStorageManager;
    }

    @Inject
    void setEventsSender(AnalyticsEventsSender eventsSender) {
        this.eventsSender = eventsSender;
    }

    /**
     * Binds one group per row from a cursor that must contain _id and title columns. A missing
     * column gives index -1 and the read fails.
     */
    private static class GroupCursorAdapter extends CursorAdapter {

        private GroupCursorAdapter(Context context) {
            // No initial cursor and no auto-requery; content arrives only through swapCursor.
            super(context, null, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // The id is boxed into a Long tag, which the click listener unboxes into
            // targetGroupId.
            view.setTag(cursor.getLong(cursor.getColumnIndex("_id")));
            ((TextView) view.findViewById(android.R.id.text1))
                    .setText(cursor.getString(cursor.getColumnIndex("title")));
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
    }
}
