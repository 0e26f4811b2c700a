package com.quamelix.simplerssreader.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class RepeatingAlarmService extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        /*
         * Its sole job is to start the UpdateService.
         * We send this intent as a WakefulBroadcastReceiver to ensure the device does not go back
         * to sleep during the startup of the service.
         */
        Intent service = new Intent(context, UpdateService.class);
        service.putExtra(UpdateService.EXTRA_UPDATE_ALL, true);
        // This receiver sets FORCE_STARTED to false, while ScheduledAlarmService sends true.
        service.putExtra(UpdateJobService.EXTRA_FORCE_STARTED, false);

        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, service);
    }
}
