/*
 * Asks the user to rate the app and offers three choices. Each choice updates PrefsUtility and
 * then finishes the host activity. PrefsUtility is injected in onCreate, before onCreateDialog
 * wires the buttons, so every click handler finds it set. The rate choice tries a store app first
 * and falls back to a browser when no activity handles the store link.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.activity.TrackedActivity;
import com.quamelix.simplerssreader.util.PrefsUtility;

import javax.inject.Inject;

public class RateDialog extends DialogFragment {

    public static final String TAG = "RateDialog";
    private static final String MARKET_URI = "market://details?id=";
    private static final String BROWSER_URI = "http://play.google.com/store/apps/details?id=";

    private PrefsUtility prefsUtility;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        // Cancelling with back or an outside touch runs none of the handlers below, so no
        // preference changes and the activity stays open.
        alertDialog.setCancelable(true)
                .setMessage(getResources().getString(R.string.label_rate))
                .setNeutralButton(getResources().getString(R.string.btn_rate), this::onRateClick)
                .setPositiveButton(getResources().getString(R.string.btn_later), this::onLaterClick)
                .setNegativeButton(getResources().getString(R.string.btn_never), this::onNeverClick);

        return alertDialog.create();

    }

    /**
     * Every handler casts the host to TrackedActivity, so showing this from any other activity
     * throws ClassCastException. The target is the market prefix plus the Java package of App,
     * which gives the id com.quamelix.simplerssreader. An ActivityNotFoundException means no store
     * app is installed, so the same id is sent to the web store page instead.
     */
    private void onRateClick(DialogInterface dialog, int which) {
        prefsUtility.setRateCompleted(true);
        ((TrackedActivity) getActivity()).setCanFinish(true);
        Uri uri = Uri.parse(MARKET_URI + App.class.getPackage().getName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            Uri browserUri = Uri.parse(BROWSER_URI + App.class.getPackage().getName());
            startActivity(new Intent(Intent.ACTION_VIEW, browserUri));
        }
        getActivity().finish();
    }

    /**
     * Leaves the rate flag unset and only resets the launch counter, unlike the other two choices.
     */
    private void onLaterClick(DialogInterface dialog, int which) {
        prefsUtility.resetLaunchesCount();
        ((TrackedActivity) getActivity()).setCanFinish(true);
        getActivity().finish();
    }

    private void onNeverClick(DialogInterface dialog, int which) {
        prefsUtility.setRateCompleted(true);
        ((TrackedActivity) getActivity()).setCanFinish(true);
        getActivity().finish();
    }

    @Inject
    void setPrefsUtility(PrefsUtility prefsUtility) {
        this.prefsUtility = prefsUtility;
    }
}
