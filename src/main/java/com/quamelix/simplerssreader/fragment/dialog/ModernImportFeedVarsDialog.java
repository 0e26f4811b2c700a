package com.quamelix.simplerssreader.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Build;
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
                            Intent intent = new Intent(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2
                                    ? Intent.ACTION_OPEN_DOCUMENT : Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("*/*");
                            // Started from the activity, so the activity gets the raw request code.
                            getActivity().startActivityForResult(intent, getArguments().getInt(ARG_REQUEST_CODE));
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
