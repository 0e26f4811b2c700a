/*
 * Dialog fragment that reads a feed URL and stores it as a new feed. newInstance puts the group id
 * into the arguments, and onCreate fills the analytics sender and the data storage manager through
 * the app component. onCreateDialog inflates the form and keeps its text field, which
 * addEnteredFeed later reads, so that method needs onCreateDialog to have run first. A valid URL
 * is reported to analytics and then passed, with the group id, to the data storage manager.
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
import android.widget.Toast;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.util.analytics.AnalyticsEventsSender;

import javax.inject.Inject;

import okhttp3.HttpUrl;

/**
 * Asks for a feed URL and adds the feed to the group given to newInstance, by AddFeedFragment's
 * URL rules.
 */
public class AddFeedDialog extends DialogFragment {

    public static final String TAG = "AddFeedDialog";

    private static final String ARG_GROUP_ID = "group_id";
    private static final String SCHEME_HTTP = "http://";
    private static final String SCHEME_HTTPS = "https://";

    private AnalyticsEventsSender eventsSender;
    private DataStorageManager dataStorageManager;

    private EditText urlEditText;

    /**
     * Fragment arguments are restored when the system recreates the dialog, so the group id
     * survives a rotation.
     */
    public static AddFeedDialog newInstance(long groupId) {
        AddFeedDialog dialog = new AddFeedDialog();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_GROUP_ID, groupId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the two @Inject setters below; both fields stay null until this call.
        App.getAppComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_feed, null);
        urlEditText = contentView.findViewById(R.id.feed_url_text_edit);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.label_add_feed)
                .setView(contentView)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new AddFeedDialogOnClickListener(this))
                .create();
    }

    /**
     * OK: empty input adds nothing; a URL without a scheme gets https://; one HttpUrl cannot
     * parse shows url_invalid.
     */
    static void addEnteredFeed(AddFeedDialog dialog, DialogInterface dialogInterface, int which) {
        if (TextUtils.isEmpty(dialog.urlEditText.getText())) {
            return;
        }
        String url = dialog.urlEditText.getText().toString();
        if (!url.toLowerCase().startsWith(SCHEME_HTTP) && !url.toLowerCase().startsWith(SCHEME_HTTPS)) {
            url = SCHEME_HTTPS + url;
        }
        // HttpUrl.parse returns null for text it cannot read as an http or https URL, which leads
        // to the toast branch.
        if (HttpUrl.parse(url) != null) {
            dialog.eventsSender.sendNewFeedAdded(url);
            // The analytics event is sent before the feed is stored, with the same URL including
            // any added scheme.
            dialog.dataStorageManager.addNewFeed(url, dialog.getArguments().getLong(ARG_GROUP_ID),
                    true, false, false);
        } else {
            Toast.makeText(dialog.getContext(), R.string.url_invalid, Toast.LENGTH_SHORT).show();
        }
    }

    @Inject
    void setEventsSender(AnalyticsEventsSender eventsSender) {
        this.eventsSender = eventsSender;
    }

    @Inject
    void setDataStorageManager(DataStorageManager dataStorageManager) {
        this.dataStorageManager = dataStorageManager;
    }
}
