/*
 * Offers a single-choice list of download modes for one feed. A tap starts the article extraction
 * service for that feed with the chosen mode, then closes the dialog. newInstance stores the feed
 * id in the arguments bundle, and onCreateDialog reads it back before the list is built.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.service.ArticleExtractorService;

public class DownloadModeDialog extends DialogFragment {

    public static final String TAG = "DownloadModeDialog";

    private static final String ARG_FEED_ID = "feedId";
    private long feedId;

    public static DownloadModeDialog newInstance(long feedId) {
        Bundle args = new Bundle();
        args.putLong(ARG_FEED_ID, feedId);

        DownloadModeDialog fragment = new DownloadModeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        feedId = getArguments().getLong(ARG_FEED_ID);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.download_dialog_title)
                .setSingleChoiceItems(R.array.download_mode, -1, (dialog, which) -> {
                    Intent intent = new Intent(getActivity(), ArticleExtractorService.class);
                    // The service takes an array of feed ids, so the single id is wrapped in a
                    // one-element array.
                    intent.putExtra(ArticleExtractorService.EXTRA_FEEDS, new long[]{feedId});
                    intent.putExtra(ArticleExtractorService.EXTRA_FETCH_MODE, which);
                    getActivity().startService(intent);
                    dismiss();
                });
        return builder.create();
    }
}
