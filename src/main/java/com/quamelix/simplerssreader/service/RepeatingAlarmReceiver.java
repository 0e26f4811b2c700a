/*
 * Turns the repeating autoupdate alarm into an UpdateJobService run. The run is not forced and is
 * tagged with this receiver's class name.
 */
package com.quamelix.simplerssreader.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RepeatingAlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent startIntent = new Intent(UpdateJobService.ACTION);
		startIntent.putExtra(UpdateJobService.EXTRA_FORCE_STARTED, false);
		startIntent.putExtra(UpdateJobService.EXTRA_STARTED_BY, RepeatingAlarmReceiver.class.getName());
		UpdateJobService.enqueueWork(context, startIntent);
	}
}
