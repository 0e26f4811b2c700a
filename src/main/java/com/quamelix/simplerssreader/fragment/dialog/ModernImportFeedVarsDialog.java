package com.quamelix.simplerssreader.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.quamelix.simplerssreader.R;

/**
 * Offers the two ways to pick an OPML file in the settings: the system picker, whose result the
 * activity handles under the given request code, or the built-in file browser.
 */
public class ModernImportFeedVarsDialog extends DialogFragment {

    public static final String TAG = "ModernImportFeedVarsDialog";

    private static final String ARG_REQUEST_CODE = "request_code";

    private static final int INDEX_SYSTEM_PICKER = 0;
    private static final int INDEX_FILE_BROWSER = 1;

    public static ModernImportFeedVarsDialog newInstance(int requestCode) {
        ModernImportFeedVarsDialog dialog = new ModernImportFeedVarsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_REQUEST_CODE, requestCode);
        dialog.setArguments(bundle);
        return dialog;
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
                            getActivity().startActivityForResult(ImportFeedVarsDialog.createPickerIntent(),
                                    getArguments().getInt(ARG_REQUEST_CODE));
                            break;
                        case INDEX_FILE_BROWSER:
                            ModernFileChooserDialog.newOpmlChooser().show(getFragmentManager(), ModernFileChooserDialog.TAG);
                            break;
                        default:
                            break;
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
