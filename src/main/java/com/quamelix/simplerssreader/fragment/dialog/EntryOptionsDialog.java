/*
 * Offers four actions for one news entry, each row drawn with a light or dark icon. Tapping a row
 * calls onClick with the row's position. Mark-above-as-read and delete go straight to the storage
 * manager. Share and open start a UrlLoadTask on a new thread, which queries the entry's URL and
 * posts it to the main looper, where the action's callback uses it. Dependencies are injected in
 * onCreate, before onCreateDialog reads the theme preference.
 */
package com.quamelix.simplerssreader.fragment.dialog;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;
import com.quamelix.simplerssreader.util.Utility;

import java.net.URLEncoder;

import javax.inject.Inject;

public class EntryOptionsDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public static final String TAG = "EntryOptionsDialog";

    private static final String ARG_ENTRY_ID = "entry_id";
    private long entryId;
    private AppUtil appUtil;
    private DataStorageManager dataStorageManager;
    private PrefsUtility prefsUtility;

    public static EntryOptionsDialog newInstance(long entryId) {
        EntryOptionsDialog dialog = new EntryOptionsDialog();
        Bundle args = new Bundle();
        args.putLong(ARG_ENTRY_ID, entryId);
        dialog.setArguments(args);
        return dialog;
    }

    @Inject
    void setAppUtil(AppUtil appUtil) {
        this.appUtil = appUtil;
    }

    @Inject
    void setDataStorageManager(DataStorageManager dataStorageManager) {
        this.dataStorageManager = dataStorageManager;
    }

    @Inject
    void setPrefsUtility(PrefsUtility prefsUtility) {
        this.prefsUtility = prefsUtility;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The entry id is kept in a field so onClick and the URL tasks can read it after the
        // dialog is built.
        entryId = Utility.requireNonNull(getArguments()).getLong(ARG_ENTRY_ID);
        final Context context = Utility.requireNonNull(getContext());
        String[] actions = context.getResources().getStringArray(R.array.entry_dialog_actions);
        return new AlertDialog.Builder(context)
                .setAdapter(new ActionsAdapter(context, R.layout.entry_action_item,
                        actions, prefsUtility.isDarkThemeEnabled()), this)
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(true)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positions follow the order of entry_dialog_actions and of the icon arrays: 0 marks
        // entries above as read, 1 deletes, 2 shares, 3 opens in a browser. Any other position
        // does nothing.
        switch (which) {
            case 2: {
                showShareChooser();
                break;
            }
            case 3: {
                openInBrowser();
                break;
            }
            case 0: {
                dataStorageManager.markAsReadAbove(entryId);
                break;
            }
            case 1: {
                dataStorageManager.deleteNews(entryId);
                break;
            }
        }
    }

    private void openInBrowser() {
        Handler handler = new Handler(Looper.getMainLooper());
        UrlLoadTask urlLoadTask = new UrlLoadTask(getContext(), handler, entryId);
        // This callback runs on the main thread through the task's handler, and only when the
        // query found a non-empty URL.
        urlLoadTask.urlLoadedCallback = (context, url) -> {
            // A URL that matches Patterns.WEB_URL opens unchanged. Otherwise only the text after
            // the last slash is URL-encoded as UTF-8 and checked again, and a toast reports an
            // invalid URL if that also fails. Example: for "x/a b", lastSlash is 2 and "a b"
            // becomes "a+b", giving "x/a+b". With no slash, lastSlash is 0 and the whole string is
            // encoded.
            if(Patterns.WEB_URL.matcher(url).matches()) {
                appUtil.openBrowser(context, url);
                return;
            }
            try {
                // Retry with the last path segment URL-encoded
                int lastSlash = url.lastIndexOf('/') + 1;
                String lastSegment = url.substring(lastSlash);
                String encodedUrl = new StringBuilder(url.substring(0, lastSlash))
                        .append(URLEncoder.encode(lastSegment, "UTF-8"))
                        .toString();
                if(Patterns.WEB_URL.matcher(encodedUrl).matches()) {
                    appUtil.openBrowser(context, encodedUrl);
                } else {
                    Toast.makeText(context, context.getString(R.string.url_invalid), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored) {

            }
        };
        new Thread(urlLoadTask).start();
    }

    private void showShareChooser() {
        Handler handler = new Handler(Looper.getMainLooper());
        // getContext() is read here on the main thread, and the task keeps it for both the query
        // and the callback.
        UrlLoadTask urlLoadTask = new UrlLoadTask(getContext(), handler, entryId);
        urlLoadTask.urlLoadedCallback = (context, url) -> {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // Before Lollipop the older reset flag is added; from Lollipop on,
            // FLAG_ACTIVITY_NEW_DOCUMENT is added instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                //noinspection deprecation
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            } else {
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            }
            sendIntent.putExtra(Intent.EXTRA_TEXT, url);
            // The send intent is wrapped in a chooser titled with the share string, so the user
            // picks the app that receives the URL.
            context.startActivity(Intent.createChooser(sendIntent.setType("text/plain"),
                    context.getString(R.string.action_share_item)));
        };
        new Thread(urlLoadTask).start();
    }

    /**
     * Draws each action label with the icon at the same position. The icon arrays hold four
     * entries, so a label list longer than four would index past them.
     */
    private static class ActionsAdapter extends ArrayAdapter<String> {

        private static final int[] ICONS = new int[]{R.drawable.ic_check_all_above_grey_24dp,
                R.drawable.ic_action_delete_24dp_grey, R.drawable.ic_share_24dp_grey, R.drawable.ic_public_24dp_grey};

        private static final int[] WHITE_ICONS = new int[]{R.drawable.ic_check_all_above_white_24dp,
                R.drawable.ic_action_delete_24dp_white, R.drawable.ic_share_24dp_white, R.drawable.ic_public_24dp_white};

        private final Context context;
        private final int[] actionIcons;

        private ActionsAdapter(Context context, int resId, String[] actions, boolean darkTheme) {
            super(context, resId, actions);
            this.context = context;
            // The dark theme uses the white icons and the light theme the grey ones.
            actionIcons = darkTheme ? WHITE_ICONS : ICONS;
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            // A recycled row takes its ViewHolder from the view tag and skips inflation and view
            // lookups. A new row is inflated and tagged with a fresh holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.entry_action_item, parent, false);
                holder = new ViewHolder();
                holder.actionIcon = convertView.findViewById(R.id.action_icon);
                holder.actionTitle = convertView.findViewById(R.id.action_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.actionTitle.setText(getItem(position));
            holder.actionIcon.setImageResource(actionIcons[position]);
            return convertView;
        }

        private static class ViewHolder {
            private TextView actionTitle;
            private ImageView actionIcon;
        }
    }

    /**
     * Runs on a background thread, queries the entry's URL column and posts the result to the
     * handler. urlLoadedCallback is assigned after construction but before the thread starts, and
     * it is read on the handler's thread.
     */
    static class UrlLoadTask implements Runnable {

        private final Context context;

        private final Handler handler;

        private final long entryId;

        private OnUrlLoadedCallback urlLoadedCallback;

        private UrlLoadTask(Context context, Handler handler, long entryId) {
            this.context = context;
            this.handler = handler;
            this.entryId = entryId;
        }

        @Override
        public void run() {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = RssUriHelper.getNewsEntryUri(entryId);

            // try-with-resources closes the cursor. A null cursor, a missing row or an empty URL
            // posts nothing, so in those cases the callback is not called.
            try (Cursor cursor = contentResolver.query(uri, RssContract.News.URL_PROJECTION, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // Index 0 is the first column of URL_PROJECTION.
                    final String url = cursor.getString(0);
                    if (!TextUtils.isEmpty(url)) {
                        handler.post(() -> {
                            if (urlLoadedCallback != null) {
                                urlLoadedCallback.onUrlLoaded(context, url);
                            }
                        });
                    }
                }
            }
        }

        interface OnUrlLoadedCallback {
            void onUrlLoaded(@NonNull Context context, @NonNull String url);
        }
    }
}
