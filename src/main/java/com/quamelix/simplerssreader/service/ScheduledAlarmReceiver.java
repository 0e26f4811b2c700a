/*
 * Turns the daily timed alarm into an UpdateJobService run. The run is forced and tagged with this
 * receiver's class name.
 */
package com.quamelix.simplerssreader.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScheduledAlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent startIntent = new Intent(UpdateJobService.ACTION);
		startIntent.putExtra(UpdateJobService.EXTRA_FORCE_STARTED, true);
		startIntent.putExtra(UpdateJobService.EXTRA_STARTED_BY, ScheduledAlarmReceiver.class.getName());
		UpdateJobService.enqueueWork(context, startIntent);
	}
}
