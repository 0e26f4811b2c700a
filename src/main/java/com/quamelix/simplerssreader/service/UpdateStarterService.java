/*
 * Re-creates scheduled work through ScheduleManager: the alarm task and the repeating update task
 * are each created only when their preference is enabled. A null intent does nothing. An intent
 * with EXTRA_STARTED_AFTER_BOOT set to true is passed to OnBootReceiver.completeWakefulIntent, but
 * only after both tasks are scheduled.
 */
package com.quamelix.simplerssreader.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.quamelix.simplerssreader.util.PrefsUtility;

/**
 * Service for launch scheduled updates you need after start device
 */
public class UpdateStarterService extends IntentService {
	private static final String NAME = UpdateStarterService.class.getSimpleName();
	public static final String EXTRA_STARTED_AFTER_BOOT = "started_after_boot";

	public UpdateStarterService() {
		super(NAME);
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		if (intent != null) {
			final ScheduleManager manager = new ScheduleManager(this);
			if (PrefsUtility.isAlarmEnabled()) {
				manager.createAlarmTask();
			}
			if (PrefsUtility.isAutoupdateEnabled()) {
				manager.createRepeatingTask();
			}

			if (intent.getBooleanExtra(UpdateStarterService.EXTRA_STARTED_AFTER_BOOT, false)) {
				OnBootReceiver.completeWakefulIntent(intent);
			}
		}
	}
}
