/*
 * Asks for a group name in a text field and either creates a new group or renames an existing one,
 * depending on the Mode passed to newInstance. The mode, group id and current title travel as
 * fragment arguments. onCreate injects the storage manager, and onCreateDialog reads the
 * arguments, picks the title and pre-fills the field. The OK handler then reads the typed text and
 * calls the storage manager.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.provider.util.DataStorageManager;

import javax.inject.Inject;

public class GroupAddEditDialog extends DialogFragment {

    public enum Mode {ADD, EDIT}

    public static final String TAG = "GroupAddEditDialog";

    private static final String ARG_MODE = "mode";
    private static final String ARG_ID = "group_id";
    private static final String ARG_TITLE = "group_title";

    private Mode mode;
    /**
     * Only used in EDIT mode; in ADD mode the id the caller passed is ignored.
     */
    private long groupId;

    private EditText groupEditText;

    private DataStorageManager dataStorageManager;

    public static GroupAddEditDialog newInstance(Mode mode, long groupId, String title) {
        GroupAddEditDialog groupAddDialog = new GroupAddEditDialog();
        Bundle bundle = new Bundle();
        // The enum is stored as a Serializable and cast back to Mode in onCreateDialog.
        bundle.putSerializable(ARG_MODE, mode);
        bundle.putLong(ARG_ID, groupId);
        bundle.putString(ARG_TITLE, title);
        groupAddDialog.setArguments(bundle);
        return groupAddDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle instanceState) {
        super.onCreate(instanceState);
        App.getAppComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        mode = (Mode) args.getSerializable(ARG_MODE);

        groupId = args.getLong(ARG_ID);
        String groupTitle = args.getString(ARG_TITLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(mode == Mode.ADD ? R.string.action_new_group : R.string.action_rename);

        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_label, null);
        groupEditText = contentView.findViewById(R.id.new_label_edit);

        // A null title leaves the field empty instead of setting text.
        if (groupTitle != null) {
            groupEditText.setText(groupTitle);
        }
        builder
                .setView(contentView)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, id) -> {

                    String title = groupEditText.getText().toString();
                    // An empty name does nothing, but the OK button still closes the dialog, so
                    // pressing OK on a blank field neither adds nor renames. A name of only spaces
                    // is not empty and goes through unchanged.
                    if (TextUtils.isEmpty(title)) {
                        return;
                    }
                    switch (mode) {
                        case ADD:
                            dataStorageManager.addNewGroup(title);
                            break;
                        case EDIT:
                            dataStorageManager.renameGroup(groupId, title);
                            break;
                        default:
                            break;
                    }
                });
        return builder.create();
    }

    @Inject
    void setDataStorageManager(DataStorageManager dataStorageManager) {
        this.dataStorageManager = dataStorageManager;
    }
}
