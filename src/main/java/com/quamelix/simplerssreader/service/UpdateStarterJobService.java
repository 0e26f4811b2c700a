/*
 * Rebuilds the update alarms from saved preferences inside a queued job. onCreate injects
 * PrefsUtility and ScheduleManager, which onHandleWork then needs. Each enabled setting creates
 * its alarm independently, so both, one or neither may be scheduled.
 */
package com.quamelix.simplerssreader.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.util.PrefsUtility;

import javax.inject.Inject;

public class UpdateStarterJobService extends JobIntentService
{
	public static final String ACTION_CREATE_UPDATE_TASKS =
			"com.quamelix.simplerssreader.ACTION_CREATE_UPDATE_TASKS";
	public static final String EXTRA_STARTED_AFTER_BOOT = "started_after_boot";

	/**
	 * Differs from UpdateJobService's job id 421, so the two kinds of work are not queued as one
	 * job.
	 */
	private static final int JOB_ID = 420;

	private PrefsUtility prefsUtility;
	private ScheduleManager scheduleManager;

	static void enqueueWork(@NonNull Context context, @NonNull Intent work)
	{
		enqueueWork(context, UpdateStarterJobService.class, JOB_ID, work);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		App.getAppComponent().inject(this);
	}

	@Override
	protected void onHandleWork(@NonNull Intent intent)
	{
		// Creating an alarm that already exists reuses the same request code and PendingIntent, so
		// the new time replaces the old one.
		if (prefsUtility.isAlarmEnabled())
			scheduleManager.createAlarmTask();

		if (prefsUtility.isAutoupdateEnabled())
			scheduleManager.createRepeatingTask();
	}

	@Inject
	void setPrefsUtility(PrefsUtility prefsUtility)
	{
		this.prefsUtility = prefsUtility;
	}

	@Inject
	void setScheduleManager(ScheduleManager scheduleManager)
	{
		this.scheduleManager = scheduleManager;
	}
}
