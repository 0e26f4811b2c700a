/*
 * Shows a storage-access message and, once the dialog is dismissed, asks the host activity for
 * read and write external storage permissions. newInstance stores the request code and the message
 * resource in the fragment arguments. onCreateDialog reads them back and keeps the code in a field
 * for onDismiss. It uses the framework DialogFragment and calls Activity.requestPermissions
 * directly, which needs API 23, as the TargetApi annotation marks.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

@TargetApi(Build.VERSION_CODES.M)
public class ModernSDExplainDialog extends DialogFragment {

    public static final String TAG = "ModernSDExplainDialog";
    private static final String ARG_MESSAGE_ID = "dialog_message_string_id";
    private static final String ARG_REQUEST_CODE = "permission_request_code";

    private int requestCode;

    public static ModernSDExplainDialog newInstance(int requestCode, @StringRes int messageId) {
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_REQUEST_CODE, requestCode);
        arguments.putInt(ARG_MESSAGE_ID, messageId);
        ModernSDExplainDialog fragment = new ModernSDExplainDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both values come from the arguments Bundle rather than from fields, so they survive
        // fragment recreation. onDismiss relies on this method having run first; otherwise
        // requestCode is still 0.
        Bundle arguments = getArguments();
        requestCode = arguments.getInt(ARG_REQUEST_CODE);
        int messageId = arguments.getInt(ARG_MESSAGE_ID);
        return new AlertDialog.Builder(getActivity())
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, this::dismissOnClick)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        getActivity().requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    void dismissOnClick(DialogInterface dialog, int which) {
        dismiss();
    }
}
