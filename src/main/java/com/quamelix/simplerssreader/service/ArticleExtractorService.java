/*
 * Runs article extraction for chosen feeds or folders on a single background thread. A start
 * intent with feed ids is queued on the executor. There, fetchArticles may take a timed partial
 * wake lock, expands folder ids through feedsOf and runs an ArticlesExtractAction. An ACTION_STOP
 * intent instead stops the current action straight from the delivering thread and releases the
 * lock. The action and the wake lock are fields shared by both paths.
 */
package com.quamelix.simplerssreader.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.model.ArticlesExtractAction;
import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.util.NotificationUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ArticleExtractorService extends Service
{
	private static final String LOCK_TAG = "com.quamelix.simplerssreader:extract_lock";

	public static final String EXTRA_FETCH_MODE = "com.quamelix.simplerssreader.service.MODE";
	public static final String EXTRA_FEEDS = "com.quamelix.simplerssreader.service.FEEDS";
	public static final String ACTION_STOP = "stop_service";
	public static final int FETCH_ALL = 0;
	public static final int FETCH_UNREAD = 1;
	public static final int FETCH_FAVORITES = 2;

	/**
	 * Written on the executor thread and read in handleIntent on the delivering thread, hence
	 * volatile. It stays null until the first extraction starts.
	 */
	private volatile ArticlesExtractAction extractAction;
	private ExecutorService executor;
	private NotificationUtil notificationUtil;
	private PowerManager.WakeLock wakeLock;
	private PrefsUtility prefsUtility;

	@Override
	@Nullable
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		App.getAppComponent().inject(this);

		// A single thread, so queued extraction requests run one after another in the order they
		// arrive.
		executor = Executors.newSingleThreadExecutor();
	}

	@Override
	public void onDestroy()
	{
		notificationUtil.cancelExtractArticlesNotification();
		executor.shutdown();
	}

	private void fetchArticles(Intent intent)
	{
		if (prefsUtility.isWakelockEnabled()) // keep the CPU running while extracting
		{
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_TAG);
			// The six-minute timeout frees the lock even if releaseWakelock is never reached.
			wakeLock.acquire(TimeUnit.MINUTES.toMillis(6));
		}

		long[] feeds = intent.getLongArrayExtra(EXTRA_FEEDS);
		int mode = intent.getIntExtra(EXTRA_FETCH_MODE, FETCH_ALL);
		// With no ids there is nothing to extract, so the lock taken above is released before
		// returning.
		if (feeds == null)
		{
			releaseWakelock();
			return;
		}
		extractAction = new ArticlesExtractAction(feedsOf(feeds), mode);
		extractAction.execute();
		releaseWakelock();
	}

	/**
	 * A folder's id stands for the feeds in it. Folders and feeds share one table, so an id is
	 * one or the other.
	 */
	private List<Long> feedsOf(long[] ids)
	{
		List<Long> feedIds = new ArrayList<>();
		for (long id : ids)
		{
			Cursor c = id < 0 ? null : getContentResolver().query(RssUriHelper.getFeedsInFolderUri(id),
					RssContract.PROJECTION_ID, null, null, null);
			// An id that skips the query or matches no folder is kept as a feed. For example,
			// folder 5 holding feeds 7 and 8 gives [7, 8], and plain feed 3 gives [3].
			if (c == null || c.getCount() == 0)
				feedIds.add(id);
			while (c != null && c.moveToNext())
				feedIds.add(c.getLong(0));
			if (c != null)
				c.close();
		}
		return feedIds;
	}

	private void handleIntent(Intent intent)
	{
		if (intent == null)
			return;
		// A stop that arrives before any action is set falls to the else branch and is queued like
		// a fetch. If it carries no feed ids, it ends at the null check in fetchArticles.
		if (ACTION_STOP.equals(intent.getAction()) && extractAction != null)
		{
			extractAction.stop();
			releaseWakelock();
		} else
		{
			executor.submit(() -> fetchArticles(intent));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		handleIntent(intent);
		// Not sticky, so the system does not restart the service with a null intent after killing
		// it.
		return START_NOT_STICKY;
	}

	private void releaseWakelock()
	{
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
	}

	@Inject
	void setNotificationUtil(NotificationUtil notificationUtil)
	{
		this.notificationUtil = notificationUtil;
	}

	@Inject
	void setPrefsUtility(PrefsUtility prefsUtility)
	{
		this.prefsUtility = prefsUtility;
	}
}
