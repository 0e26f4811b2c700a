package com.quamelix.simplerssreader.fragment.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.quamelix.simplerssreader.R;

/**
 * Offers the two ways to pick an OPML file: the system file picker, whose result the activity
 * handles under the given request code, or the built-in file browser.
 */
public class ImportFeedVarsDialog extends DialogFragment {

    public static final String TAG = "ImportFeedVarsDialog";

    private static final String ARG_REQUEST_CODE = "request_code";

    private static final int INDEX_SYSTEM_PICKER = 0;
    private static final int INDEX_FILE_BROWSER = 1;

    public static ImportFeedVarsDialog newInstance(int requestCode) {
        ImportFeedVarsDialog dialog = new ImportFeedVarsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_REQUEST_CODE, requestCode);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The system file picker's intent; the settings' ModernImportFeedVarsDialog starts it too.
     */
    static Intent createPickerIntent() {
        Intent intent = new Intent(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2
                ? Intent.ACTION_OPEN_DOCUMENT : Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        return intent;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.import_dialog_title)
                .setItems(R.array.import_variants, (dialog, which) -> {
                    switch (which) {
                        case INDEX_SYSTEM_PICKER:
                            // Started from the activity, so the activity gets the raw request code.
                            getActivity().startActivityForResult(createPickerIntent(),
                                    getArguments().getInt(ARG_REQUEST_CODE));
                            break;
                        case INDEX_FILE_BROWSER:
                            new ImportFeedDialog().show(getFragmentManager(), ImportFeedDialog.TAG);
                            break;
                        default:
                            break;
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
