/*
 * Checks the alarms and jobs that drive background feed updates through Robolectric's shadows of
 * AlarmManager and JobScheduler. ScheduleManager arms a repeating or a daily alarm, and firing it
 * must enqueue job 421 on UpdateJobService. A boot broadcast enqueues job 420 on
 * UpdateStarterJobService, whose work recreates only the alarms that the preferences enable.
 * UpdateJobService's own work re-arms the repeating alarm only while auto update is enabled.
 */
package com.quamelix.simplerssreader.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.JobIntentService;

import com.quamelix.simplerssreader.util.PrefsUtility;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateSchedulingTest {

    private Application app;
    private SharedPreferences prefs;
    private ScheduleManager scheduleManager;
    private ShadowAlarmManager alarms;
    private JobScheduler jobScheduler;

    @Before
    public void setUp() throws Exception {
        // JobIntentService keeps each service's JobScheduler in a static map, which would still
        // hold the one of an earlier test's application.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        // The field is private and static, so it is reached by reflection and read with a null
        // instance.
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();

        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        scheduleManager = new ScheduleManager(app, new PrefsUtility(app, prefs));
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        jobScheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /** Fires the only scheduled alarm; the job that runs FeedsUpdateAction must be enqueued. */
    private void assertAlarmStartsFeedUpdate() {
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The alarm's broadcast is handled on the main looper, so the looper is idled before the
        // job is looked up.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        // Looked up by the job id the alarm's receiver enqueues with; null would mean nothing was
        // enqueued.
        JobInfo job = jobScheduler.getPendingJob(421);
        assertNotNull(job);
        assertEquals(UpdateJobService.class.getName(), job.getService().getClassName());
    }

    @Test
    public void repeatingAlarmStartsFeedUpdate() {
        scheduleManager.createRepeatingTask();
        assertAlarmStartsFeedUpdate();
    }

    @Test
    public void dailyAlarmStartsFeedUpdate() {
        scheduleManager.createAlarmTask();
        assertAlarmStartsFeedUpdate();
    }

    @Test
    public void dailyAlarmSetWithinItsMinuteFiresTomorrowNotAtOnce() {
        Calendar now = Calendar.getInstance();
        // Sets the daily alarm to the current hour and minute, as "HH:mm".
        prefs.edit().putString(PrefsUtility.Keys.ALARM_TIME, String.format("%02d:%02d",
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))).commit();
        // A trigger later in the current minute would be less than a minute away, while tomorrow's
        // is about 24 hours away, so the 23-hour margin tells the two apart.
        scheduleManager.createAlarmTask();
        // the update this alarm starts re-arms it within the same minute
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime > now.getTimeInMillis() + 23 * 3600_000L);
    }

    @Test
    public void bootRecreatesOnlyEnabledAlarms() {
        // The daily alarm is on and the repeating one is off, so exactly one alarm should come
        // back after boot.
        prefs.edit().putBoolean(PrefsUtility.Keys.ALARM_ENABLED, true)
                .putBoolean(PrefsUtility.Keys.AUTOUPDATE_ENABLED, false).commit();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot broadcast is delivered on the main looper; idling it lets the receiver enqueue
        // its job.
        shadowOf(Looper.getMainLooper()).idle();
        JobInfo job = jobScheduler.getPendingJob(420);
        assertNotNull(job);
        assertEquals(UpdateStarterJobService.class.getName(), job.getService().getClassName());

        // The job's work, as JobScheduler would run it.
        Robolectric.buildService(UpdateStarterJobService.class).create().get()
                .onHandleWork(new Intent(UpdateStarterJobService.ACTION_CREATE_UPDATE_TASKS));

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Only the daily alarm is recreated, and its operation targets ScheduledAlarmReceiver; the
        // disabled repeating alarm is not.
        assertEquals(1, scheduled.size());
        assertEquals(ScheduledAlarmReceiver.class.getName(),
                shadowOf(scheduled.get(0).operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void backgroundUpdateArmsTheNextRepeatingAlarmOnlyWhileAutoUpdateIsOn() {
        // the work RepeatingAlarmReceiver enqueues
        Intent work = new Intent(UpdateJobService.ACTION).putExtra(UpdateJobService.EXTRA_FORCE_STARTED, false)
                .putExtra(UpdateJobService.EXTRA_STARTED_BY, RepeatingAlarmReceiver.class.getName());
        // One service instance handles both calls, so only the preference change differs between
        // them.
        UpdateJobService service = Robolectric.buildService(UpdateJobService.class).create().get();
        service.onHandleWork(work);
        // With AUTOUPDATE_ENABLED not set, handling the work arms no alarm.
        assertEquals(0, alarms.getScheduledAlarms().size());

        prefs.edit().putBoolean(PrefsUtility.Keys.AUTOUPDATE_ENABLED, true).commit();
        // After auto update is enabled, the same work arms exactly one alarm, aimed at
        // RepeatingAlarmReceiver.
        service.onHandleWork(work);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(RepeatingAlarmReceiver.class.getName(),
                shadowOf(scheduled.get(0).operation).getSavedIntent().getComponent().getClassName());
    }
}
