/*
 * Downloads one image URL into the downloads directory while showing a progress notification.
 * onPreExecute posts the notification, and doInBackground streams the body of params[0] to a file
 * named after its last path segment, publishing the running byte count. onProgressUpdate moves the
 * progress bar, and onPostExecute swaps it for a saved or error message. The length, file and name
 * set in the background are read by the later UI-thread callbacks.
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

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class AsyncFileLoadTask extends AsyncTask<String, Integer, Integer> {
	private static final String IMAGES_TYPE = "image/*";
	private static final int RESULT_OK = 0;
	private static final int RESULT_ERROR = 1;

	private final String mLabelTitle;
	private final String mLabelSaved;
	private final String mLabelSavingError;

	/**
	 * Each instance takes the next value, so concurrent downloads keep separate notifications.
	 */
	private static int sNotificationCounter = 2;
	private final int mNotificationId;

	private NotificationCompat.Builder mNotificationBuilder;
	private NotificationManager mNotificationManager;

	private long mContentLength;
	private File mFile;
	private String mFileName;

	public AsyncFileLoadTask() {
		mNotificationId = sNotificationCounter++;
		Resources resources = App.getAppContext().getResources();
		mLabelTitle = resources.getString(R.string.image_downloading);
		mLabelSaved = resources.getString(R.string.image_saved);
		mLabelSavingError = resources.getString(R.string.download_err);
	}

	@Override
	protected void onPreExecute() {
		final Context context = App.getAppContext();

		mNotificationBuilder = new NotificationCompat.Builder(context);
		mNotificationBuilder.setContentTitle(mLabelTitle)
				.setSmallIcon(R.drawable.ic_stat_notification_download);

		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(mNotificationId, mNotificationBuilder.build());
	}

	@Override
	protected Integer doInBackground(String... params) {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		long contentBytes = 0;

		// try-with-resources closes the response, and the streams opened from it are closed in
		// finally.
		try (Response response = NetworkLoader.executeGetRequest(params[0])) {
			if (response.isSuccessful()) {
				final ResponseBody body = response.body();
				if (body == null) {
					return RESULT_ERROR;
				} else {
					mContentLength = body.contentLength();
				}

				mFileName = Uri.parse(params[0]).getLastPathSegment();
				final File downloadsDir = CacheManager.getDownloadsDirectory();
				mFile = new File(downloadsDir, mFileName);
				// Nothing is written unless the file resolves inside the downloads directory;
				// mFile is cleared so that onPostExecute has nothing to delete.
				if (!isInsideDirectory(downloadsDir, mFile)) {
					mFile = null;
					return RESULT_ERROR;
				}

				inputStream = new BufferedInputStream(body.byteStream());
				outputStream = new BufferedOutputStream(new FileOutputStream(mFile));
				final byte[] data = new byte[8192];
				int count;
				// Each chunk of up to 8192 bytes adds to the total and publishes it, so the
				// notification refreshes once per chunk.
				while ((count = inputStream.read(data)) > 0) {
					outputStream.write(data, 0, count);
					contentBytes += count;
					publishProgress((int) contentBytes);
				}
			} else {
				// -1 marks failure. An unknown content length is -1 too, so the result checks it first.
				contentBytes = -1;
			}
		} catch (IOException e) {
			e.printStackTrace();
			contentBytes = -1;
		} finally {
			Utility.close(inputStream);
			Utility.close(outputStream);
		}

		// Success needs the written count to equal the declared length: 500 bytes against 500 is
		// OK, while a short read, or any count against an unknown length of -1, is an error.
		return (contentBytes != -1 && contentBytes == mContentLength) ? RESULT_OK : RESULT_ERROR;
	}

	/**
	 * Compares canonical paths with a separator appended to the directory: for /d, /d/a.png passes
	 * while /dx/a.png fails. A null dir is treated as the current directory.
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		final String dirPath = (dir != null ? dir : new File("")).getCanonicalPath();
		final String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
		return file.getCanonicalPath().startsWith(prefix);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Both the maximum and the current byte count are cast to int for the progress bar.
		mNotificationBuilder.setProgress((int) mContentLength, values[0], false);
		mNotificationManager.notify(mNotificationId, mNotificationBuilder.build());
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (result == RESULT_OK) {
			mNotificationBuilder.setContentTitle(mLabelSaved)
					.setContentText(mFileName)
					.setProgress(0,0,false);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				Intent fileOpenIntent = new Intent(Intent.ACTION_VIEW);
				fileOpenIntent.setDataAndType(Uri.fromFile(mFile), IMAGES_TYPE);
				PendingIntent pendingOpenIntent = PendingIntent.getActivity(App.getAppContext(), 0,
						fileOpenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				mNotificationBuilder.setContentIntent(pendingOpenIntent);
			}
		} else {
			mNotificationBuilder.setContentTitle(mLabelSavingError)
					.setContentText(mFileName)
					.setProgress(0,0,false);
			// The failed or partial file is deleted on its own thread, off the UI thread that runs
			// onPostExecute.
			new Thread(()->{
				if (mFile != null && mFile.exists()){
					mFile.delete();
				}
			}).start();
		}

		Notification notification = mNotificationBuilder.build();
		// Auto-cancel removes the final notification when the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(mNotificationId, notification);
	}
}
