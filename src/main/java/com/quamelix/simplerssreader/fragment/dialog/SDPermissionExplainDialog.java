/*
 * Built on the support DialogFragment and AlertDialog, this dialog shows a message and, on
 * dismissal, requests read and write external storage permissions with the request code given to
 * newInstance. The arguments carry both values, so they survive recreation. onCreateDialog copies
 * the code into a field before onDismiss can read it.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

@TargetApi(Build.VERSION_CODES.M)
public class SDPermissionExplainDialog extends DialogFragment {
    public static final String TAG = "SDPermissionExplainDialog";
    private static final String ARG_MESSAGE_ID = "dialog_message_string_id";
    private static final String ARG_REQUEST_CODE = "permission_request_code";

    private int requestCode;

    public static SDPermissionExplainDialog newInstance(int requestCode, int messageId) {
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_REQUEST_CODE, requestCode);
        arguments.putInt(ARG_MESSAGE_ID, messageId);
        SDPermissionExplainDialog fragment = new SDPermissionExplainDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        requestCode = arguments.getInt(ARG_REQUEST_CODE);
        int messageId = arguments.getInt(ARG_MESSAGE_ID);
        // The fragment registers itself as the dismiss listener, so the OK button's dismiss() ends
        // up in onDismiss below.
        return new AlertDialog.Builder(getActivity())
                .setMessage(messageId)
                .setOnDismissListener(this)
                .setPositiveButton(android.R.string.ok, this::dismissOnClick)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // ActivityCompat forwards the request to the host activity, whose
        // onRequestPermissionsResult receives this same requestCode.
        ActivityCompat.requestPermissions(getActivity(), new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    void dismissOnClick(DialogInterface dialog, int which) {
        dismiss();
    }
}
