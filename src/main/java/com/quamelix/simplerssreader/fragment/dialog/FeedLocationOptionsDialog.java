/*
 * Shows a titled list of actions for one feed: move it to another group, edit it, or delete it.
 * The chosen row is routed to the next dialog or to the storage manager. newInstance packs the
 * feed id and title into the fragment arguments. onCreate injects the storage manager before
 * onCreateDialog reads those arguments and builds the list, and onClick then uses the feed id
 * stored there. Delete goes through a confirmation alert before anything is removed.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.activity.ProgressActivity;
import com.quamelix.simplerssreader.provider.util.DataStorageManager;

import javax.inject.Inject;

public class FeedLocationOptionsDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public static final String TAG = "FeedLocationOptionsDialog";

    private static final String ARG_FEED_ID = "feed_id";
    private static final String ARG_FEED_TITLE = "feed_title";

    /**
     * These are row positions in R.array.feed_location_options. The array's order must match these
     * values, since onClick switches on the clicked position.
     */
    private static final int INDEX_MOVE_TO_GROUP = 0;
    private static final int INDEX_EDIT = 1;
    private static final int INDEX_DELETE = 2;

    /**
     * Set from the arguments in onCreateDialog and read later by onClick and by the delete
     * confirmation.
     */
    private long feedId;
    private DataStorageManager dataStorageManager;

    public static FeedLocationOptionsDialog newInstance(long feedId, String feedTitle) {
        FeedLocationOptionsDialog dialog = new FeedLocationOptionsDialog();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_FEED_ID, feedId);
        bundle.putString(ARG_FEED_TITLE, feedTitle);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle instanceState) {
        super.onCreate(instanceState);
        // Fills dataStorageManager through setDataStorageManager. This runs before onCreateDialog,
        // so the field is set by the time any row can be clicked.
        App.getAppComponent().inject(this);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        feedId = args.getLong(ARG_FEED_ID);
        String title = args.getString(ARG_FEED_TITLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);

        String[] itemNames = getResources().getStringArray(R.array.feed_location_options);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, itemNames);
        builder.setAdapter(adapter, this);
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The host activity must be a ProgressActivity, or this cast throws ClassCastException on
        // the first click.
        ProgressActivity activity = ((ProgressActivity) getActivity());
        switch (which) {
            case INDEX_MOVE_TO_GROUP:
                // Passes null as the feed URL because move mode only reads the feed id and the
                // tapped group's id.
                GroupListDialog.newInstance(GroupListDialog.MODE_MOVE_FEED, feedId, null)
                        .show(activity.getSupportFragmentManager(),
                                GroupListDialog.TAG);
                break;
            case INDEX_EDIT:
                EditFeedDialog.newInstance(feedId).show(activity.getSupportFragmentManager(),
                        EditFeedDialog.TAG);
                break;
            case INDEX_DELETE:
                new AlertDialog.Builder(activity)
                        .setCancelable(true)
                        .setMessage(R.string.action_delete_feed_msg)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, (dialog, id) -> {
                            dataStorageManager.deleteFeed(feedId);
                        }).create().show();
                break;
            default:
                break;
        }
    }

    @Inject
    void setDataStorageManager(DataStorageManager dataStorageManager) {
        this.dataStorageManager = dataStorageManager;
    }
}
