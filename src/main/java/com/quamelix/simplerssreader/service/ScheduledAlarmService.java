/*
 * Receives a broadcast and starts UpdateService to update everything, holding a wake lock so the
 * device stays awake while the service launches.
 */
package com.quamelix.simplerssreader.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class ScheduledAlarmService extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, UpdateService.class);
        service.putExtra(UpdateService.EXTRA_UPDATE_ALL, true);
        // Marks this start as forced, unlike RepeatingAlarmService, which sends false.
        service.putExtra(UpdateJobService.EXTRA_FORCE_STARTED, true);
        startWakefulService(context, service);
    }
}
