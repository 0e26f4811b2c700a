/*
 * Updates feeds on IntentService's worker thread, one intent at a time. The feed id, group flag
 * and update-all flag are read from extras and passed to a FeedsUpdateAction. The caller's tag is
 * read with UpdateJobService's started-by key.
 */
package com.quamelix.simplerssreader.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.quamelix.simplerssreader.model.FeedsUpdateAction;

public class UpdateService extends IntentService
{
	public static final String EXTRA_UPDATE_ALL = "com.quamelix.simplerssreader.service.UPDATE_ALL";
	public static final String EXTRA_FEED_ID = "com.quamelix.simplerssreader.service.FEED_ID";
	public static final String EXTRA_IS_GROUP = "com.quamelix.simplerssreader.service.IS_GROUP";

	public UpdateService()
	{
		super(UpdateService.class.getName());
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent)
	{
		if (intent == null)
			return;

		String tag = intent.getStringExtra(UpdateJobService.EXTRA_STARTED_BY);
		// -1 means no feed id was given. It matches the id UpdateJobService always passes.
		long feedId = intent.getLongExtra(EXTRA_FEED_ID, -1L);
		// Defaults to false, so the feed id is treated as a single feed unless the caller says
		// otherwise.
		boolean updateGroup = intent.getBooleanExtra(EXTRA_IS_GROUP, false);
		// If the caller does not set this extra, all feeds are updated.
		boolean updateAll = intent.getBooleanExtra(EXTRA_UPDATE_ALL, true);
		FeedsUpdateAction updateAction = new FeedsUpdateAction(tag, feedId, updateAll, updateGroup);
		updateAction.execute();
	}
}
