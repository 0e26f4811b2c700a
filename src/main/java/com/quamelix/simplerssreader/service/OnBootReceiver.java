package com.quamelix.simplerssreader.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarms do not survive a reboot, so the enabled update tasks are created again after boot.
 */
public class OnBootReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
			return;

		Intent work = new Intent(UpdateStarterJobService.ACTION_CREATE_UPDATE_TASKS);
		work.putExtra(UpdateStarterJobService.EXTRA_STARTED_AFTER_BOOT, true);
		UpdateStarterJobService.enqueueWork(context, work);
	}
}
