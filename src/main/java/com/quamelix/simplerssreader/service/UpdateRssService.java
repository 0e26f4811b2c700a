/*
 * Keeps a repeating wake-up alarm that broadcasts to RepeatingAlarmService at an interval read
 * from preferences, and cancels it when the service is destroyed. Each start command reschedules
 * the alarm, then releases the wakeful intent that started it. onDestroy rebuilds a matching
 * PendingIntent so cancel finds the same alarm.
 */
package com.quamelix.simplerssreader.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.quamelix.simplerssreader.util.PrefsUtility;

public class UpdateRssService extends Service {

    private AlarmManager mAlarmManager;
    private static final int REQUEST_CODE = 12;
    private static final int DEFAULT_FIRST_START = 1000 * 60; // 1 min

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startRepeatingService(intent);
        return START_STICKY;
    }

    private void startRepeatingService(Intent intent) {
        Intent repeatingService = new Intent(this, RepeatingAlarmService.class);
        // The same class and REQUEST_CODE are used in onDestroy; if they differ, cancel will not
        // match this alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, REQUEST_CODE,
                repeatingService, 0);

        int alarmIntervalMilliseconds = PrefsUtility.getAutoupdateInterval();
        // A zero interval falls back to the user's interval setting.
        if(alarmIntervalMilliseconds == 0) {
            alarmIntervalMilliseconds = PrefsUtility.getUserAutoupdateInterval();
        }
        int alarmStartTime = DEFAULT_FIRST_START;

        // Intervals over one minute wait a full interval before the first alarm; shorter ones wait
        // half, e.g. 30000 ms first fires after 15000 ms.
        if (alarmIntervalMilliseconds > alarmStartTime) {
            alarmStartTime = alarmIntervalMilliseconds;
        } else {
            alarmStartTime = alarmIntervalMilliseconds / 2;
        }

        mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        mAlarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + alarmStartTime,
                alarmIntervalMilliseconds, pendingIntent);

        // A sticky restart can deliver a null intent, which has no wakeful state to complete.
        if (intent != null) {
            OnBootReceiver.completeWakefulIntent(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onDestroy() {
        if (mAlarmManager != null) {
            Intent repeatingService = new Intent(this, RepeatingAlarmService.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, REQUEST_CODE,
                    repeatingService, 0);
            mAlarmManager.cancel(pendingIntent);
        }
    }
}
