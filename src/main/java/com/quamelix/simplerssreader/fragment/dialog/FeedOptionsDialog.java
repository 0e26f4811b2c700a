/*
 * Shows a titled list of seven actions for one feed and carries out the one picked. newInstance
 * stores the feed id and title as arguments. onCreate injects the storage manager, onCreateDialog
 * reads the arguments and builds the rows, and onClick maps the clicked position to a storage
 * call, to the edit dialog, or to a delete confirmation. Five rows act at once without asking;
 * only deleting the feed itself is confirmed.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.provider.util.DataStorageManager;

import javax.inject.Inject;

public class FeedOptionsDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public static final String TAG = "FeedOptionsDialog";

    private static final String ARG_FEED_ID = "feed_id";
    private static final String ARG_FEED_TITLE = "feed_title";

    /**
     * Read from the arguments in onCreateDialog. onClick and the confirmation lambda rely on that
     * having run first.
     */
    private long feedId;
    private DataStorageManager dataStorageManager;

    public static FeedOptionsDialog newInstance(long feedId, String feedTitle) {
        FeedOptionsDialog feedOptionsDialog = new FeedOptionsDialog();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_FEED_ID, feedId);
        bundle.putString(ARG_FEED_TITLE, feedTitle);
        feedOptionsDialog.setArguments(bundle);
        return feedOptionsDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle instanceState) {
        super.onCreate(instanceState);
        App.getAppComponent().inject(this);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        feedId = getArguments().getLong(ARG_FEED_ID);
        String title = getArguments().getString(ARG_FEED_TITLE);

        Resources resources = getResources();

        // Row order here is the contract with onClick's cases. Position 0 is mark read, 1 mark
        // unread, 2 delete read, 3 clear date, 4 feed settings, 5 delete all and 6 delete feed.
        // Inserting a row shifts every case after it.
        String[] items = new String[]{
                resources.getString(R.string.action_mark_read),
                resources.getString(R.string.action_mark_unread),
                resources.getString(R.string.action_delete_read),
                resources.getString(R.string.action_clear_date),
                resources.getString(R.string.action_feed_settings),
                resources.getString(R.string.action_delete_all),
                resources.getString(R.string.action_delete_feed),
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items);
        builder.setTitle(title);
        builder.setAdapter(adapter, this);
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                // The boolean is the read state applied to the feed: true here, false for row 1.
                dataStorageManager.markFeedReadState(true, feedId);
                break;
            case 1:
                dataStorageManager.markFeedReadState(false, feedId);
                break;
            case 2:
                dataStorageManager.deleteReadNews(feedId);
                break;
            case 3:
                dataStorageManager.clearUpdateDate(feedId);
                break;
            case 4:
                // Opens the edit dialog on the activity's fragment manager rather than this
                // fragment's, so it is not tied to this list dialog, which closes after the click.
                EditFeedDialog.newInstance(feedId).show(getActivity().getSupportFragmentManager(), EditFeedDialog.TAG);
                break;
            case 5:
                // Runs without confirmation, unlike row 6.
                dataStorageManager.deleteAllNews(feedId);
                break;
            case 6:
                new AlertDialog.Builder(getActivity())
                        .setCancelable(true)
                        .setMessage(R.string.action_delete_feed_msg)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, (dialog, id) -> {
                            // Runs only if OK is pressed. The lambda reads the feedId field at the
                            // moment it fires.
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
