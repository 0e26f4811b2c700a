package com.quamelix.simplerssreader.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.quamelix.simplerssreader.model.FeedsUpdateAction;

public class UpdateJobService extends JobIntentService
{
	public static final String ACTION =
			"com.quamelix.simplerssreader.service.UpdateJobAction";

	public static final String EXTRA_STARTED_BY =
			"com.quamelix.simplerssreader.service.IS_STARTED_BY";
	public static final String EXTRA_FORCE_STARTED =
			"com.quamelix.simplerssreader.service.FORCE_STARTED";

	/**
	 * This id must be the same for all work of this class and must differ from
	 * UpdateStarterJobService's 420.
	 */
	private static final int JOB_ID = 421;

	static void enqueueWork(@NonNull Context context, @NonNull Intent work)
	{
		enqueueWork(context, UpdateJobService.class, JOB_ID, work);
	}

	@Override
	protected void onHandleWork(@NonNull Intent intent)
	{
		String className = intent.getStringExtra(EXTRA_STARTED_BY);
		// Every run uses feed id -1, update-all true and no group. -1 is the same default
		// UpdateService uses when no feed id is given.
		FeedsUpdateAction updateAction = new FeedsUpdateAction(className, -1L, true, false);
		updateAction.execute();
	}
}
