/*
 * Downloads the file at the URL given as the first execute argument into the downloads directory,
 * and shows progress and the outcome in a notification. Each task takes its own notification id
 * from a shared counter. onPreExecute builds the notification, onProgressUpdate redraws it from
 * the byte totals published by doInBackground, and onPostExecute marks it as saved or failed.
 * After a failed or short download, the partial file is deleted on a separate thread.
 */
package com.quamelix.simplerssreader.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Response;

public class AsyncFileLoader extends AsyncTask<String, Integer, Integer> {
    private static final int RESULT_OK = 0;
    private static final int RESULT_ERROR = 1;

    private static final String IMAGES_TYPE = "image/*";

    /**
     * Each new task takes the next value, so tasks that run together update separate
     * notifications.
     */
    private static int sNotificationCounter = 2;

    private final int mNotificationId;
    private NotificationCompat.Builder mNotificationBuilder;
    private NotificationManager mNotificationManager;

    private long mContentLength;
    private File mFile;
    private String mFileName;

    private final String mLabelTitle;
    private final String mLabelSaved;
    private final String mLabelSavingError;

    public AsyncFileLoader() {
        super();
        mNotificationId = sNotificationCounter++;
        final Context context = App.getAppContext();
        final Resources resources = context.getResources();
        mLabelTitle = resources.getString(R.string.image_downloading);
        mLabelSaved = resources.getString(R.string.image_saved);
        mLabelSavingError = resources.getString(R.string.download_err);
    }

    @Override
    protected void onPreExecute() {
        final Context context = App.getAppContext();
        mNotificationBuilder = new NotificationCompat.Builder(context);
        mNotificationBuilder
                .setContentTitle(mLabelTitle)
                .setSmallIcon(R.drawable.ic_stat_notification_download);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The later callbacks reuse this builder and manager; AsyncTask runs them only after this
        // method.
        mNotificationManager.notify(mNotificationId, mNotificationBuilder.build());
    }

    @Override
    protected Integer doInBackground(String... params) {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try (Response response = NetworkLoader.executeGetRequest(params[0])) {
            mContentLength = response.body().contentLength();

            mFileName = Uri.parse(params[0]).getLastPathSegment();
            // The last path segment comes back decoded, so it is checked before being joined to
            // the downloads directory; a segment that decodes to ../x.jpg is rejected.
            if (!isPlainFileName(mFileName)) {
                throw new IOException("Invalid file name: " + mFileName);
            }
            mFile = new File(CacheManager.getDownloadsDirectory(), mFileName);
            input = new BufferedInputStream(response.body().byteStream());
            output = new BufferedOutputStream(new FileOutputStream(mFile));

            int length;
            byte[] data = new byte[8192];
            int total = 0;
            // read returns -1 at end of stream, which ends the loop; each chunk publishes the
            // running total, so the bar advances by up to 8192 bytes at a time.
            while ((length = input.read(data)) > 0) {
                output.write(data, 0, length);
                total += length;
                publishProgress(total);
            }

            // Closing the output flushes its buffer before the result is decided, while
            // try-with-resources closes the response.
            Utility.close(input);
            Utility.close(output);
            // The download succeeds only if the copied byte count equals the reported content
            // length; for example, 10000 reported but 8192 copied gives RESULT_ERROR.
            return total == mContentLength ? RESULT_OK : RESULT_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            Utility.close(input);
            Utility.close(output);
            return RESULT_ERROR;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // The maximum is the content length read in doInBackground, and the value is the latest
        // running total.
        mNotificationBuilder.setProgress((int) mContentLength, values[0], false);
        mNotificationManager.notify(mNotificationId, mNotificationBuilder.build());
    }

    @Override
    protected void onPostExecute(Integer resultCode) {
        if (resultCode == RESULT_OK) {
            mNotificationBuilder
                    .setContentTitle(mLabelSaved)
                    .setContentText(mFileName)
                    .setProgress(0, 0, false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(mFile), IMAGES_TYPE);
                final PendingIntent pendingIntent = PendingIntent.getActivity(App.getAppContext(),
                        0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mNotificationBuilder.setContentIntent(pendingIntent);
            }
        } else {
            mNotificationBuilder
                    .setContentTitle(mLabelSavingError)
                    .setContentText(mFileName)
                    .setProgress(0, 0, false);
            // Deletion runs on its own thread so that file I/O stays off the main thread, where
            // onPostExecute runs.
            new Thread(this::deleteIncompleteFile).start();
        }

        final Notification notification = mNotificationBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(mNotificationId, notification);
    }

    /**
     * Accepts only a single name that File keeps unchanged and rejects null, empty, . and .., and
     * anything with a slash or backslash, so the file lands directly in the downloads directory.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.equals(new File(name).getName());
    }

    void deleteIncompleteFile() {
        // the file is not created when the download fails before it was opened
        if (mFile != null && mFile.exists()) {
            mFile.delete();
        }
    }
}
