/*
 * Service that only handles start commands. onCreate injects the image fetch scheduler before any
 * onStartCommand runs, and a start with ACTION_STOP makes the scheduler stop all fetches.
 */
package com.quamelix.simplerssreader.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.model.FetchImagesScheduler;

import javax.inject.Inject;

/**
 * Started by the Cancel action of the image-loading notification; stops the image fetches.
 */
public class FetchContentService extends Service
{
	public static final String ACTION_STOP = "stop_service";

	private FetchImagesScheduler scheduler;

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
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A null intent or any other action skips the stop, but the service still ends below.
		if (intent != null && ACTION_STOP.equals(intent.getAction()))
			scheduler.stopAll();

		// stopSelf(startId) stops only if no later start has arrived; START_NOT_STICKY keeps the
		// system from restarting the service after killing it.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Inject
	void setScheduler(FetchImagesScheduler scheduler)
	{
		this.scheduler = scheduler;
	}
}
