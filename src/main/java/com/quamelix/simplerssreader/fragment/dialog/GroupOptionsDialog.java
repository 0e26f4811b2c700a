/*
 * Shows a list of actions for one feed group and starts the chosen one: renaming it through
 * GroupAddEditDialog, adding a feed to it through AddFeedDialog, or deleting it after a
 * confirmation. newInstance packs the group id and title into the fragment arguments,
 * onCreateDialog unpacks them into fields, and onClick reads those fields, so the fragment has to
 * be built with newInstance. onCreate injects the storage manager before the dialog is created,
 * and the delete confirmation uses it only when its OK button is pressed.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.provider.util.DataStorageManager;

import javax.inject.Inject;

public class GroupOptionsDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private DataStorageManager dataStorageManager;

    private static final String ARG_LABEL_TITLE = "group_title";
    private static final String ARG_LABEL_ID = "group_id";
    /**
     * Positions of the rows in R.array.group_options; each must match the order of that array's
     * entries, since onClick receives the tapped row's position as which.
     */
    private static final int INDEX_RENAME = 0;
    private static final int INDEX_ADD_FEED = 1;
    private static final int INDEX_DELETE = 2;

    private long groupId;
    private String groupTitle;

    public static final String TAG = GroupOptionsDialog.class.getSimpleName();

    public static GroupOptionsDialog newInstance(long id, String title) {
        GroupOptionsDialog fragment = new GroupOptionsDialog();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_LABEL_ID, id);
        bundle.putString(ARG_LABEL_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs when a row of the list is tapped, with which as the row's position; a position other
     * than 0, 1 or 2 does nothing. Each action opens a further dialog on the activity rather than
     * acting at once.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        final FragmentActivity activity = getActivity();
        switch (which) {
            case INDEX_RENAME:
                DialogFragment groupEditDialog = GroupAddEditDialog
                        .newInstance(GroupAddEditDialog.Mode.EDIT, groupId, groupTitle);
                groupEditDialog.show(activity.getSupportFragmentManager(), GroupAddEditDialog.TAG);
                break;
            case INDEX_ADD_FEED:
                DialogFragment addFeedDialog = AddFeedDialog.newInstance(groupId);
                addFeedDialog.show(activity.getSupportFragmentManager(), AddFeedDialog.TAG);
                break;
            case INDEX_DELETE:

                // A second dialog guards the delete: Cancel only closes it, and only OK calls
                // deleteGroup with the id read in onCreateDialog.
                AlertDialog deleteGroupDialog =
                        new AlertDialog.Builder(activity)
                                .setMessage(R.string.action_delete_group_msg)
                                .setNegativeButton(android.R.string.cancel, null)
                                .setPositiveButton(android.R.string.ok, (dialog1, which1) -> dataStorageManager.deleteGroup(groupId))
                                .create();

                deleteGroupDialog.show();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        groupTitle = args.getString(ARG_LABEL_TITLE);
        groupId = args.getLong(ARG_LABEL_ID);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());

        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setTitle(groupTitle);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.group_options));

        // Passing this as the listener routes each row tap to onClick with the row position.
        builder.setAdapter(adapter, this);

        return builder.create();
    }

    @Inject
    void setDataStorageManager(DataStorageManager dataStorageManager) {
        this.dataStorageManager = dataStorageManager;
    }
}
