package com.quamelix.simplerssreader.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quamelix.simplerssreader.fragment.preference.TimePreference;
import com.quamelix.simplerssreader.util.PrefsUtility;

import java.util.Calendar;

/**
 * Manages task for update feeds.
 *
 * <p>Use {@link #createAlarmTask()} method to create task that will update feeds by time.
 * <p>Use {@link #createRepeatingTask()} method to create task that will update feeds regularly.
 * <p>Use {@link #cancelAlarmTask()} method to cancel task  that should update feeds by time.
 * <p> Use {@link #cancelRepeatingTask()} method to cancel task that should update feeds regularly.
 */
@SuppressWarnings("WeakerAccess")
public class ScheduleManager
{
	/**
	 * Each code identifies one PendingIntent. The same code must be used to create, look up and
	 * cancel it, so changing a value loses track of alarms already registered under the old one.
	 */
	private static final int ALARM_REQUEST_CODE = 1125;
	private static final int AUTOUPDATE_REQUEST_CODE = 1124;

	private final Context context;
	private final PrefsUtility prefsUtility;

	public ScheduleManager(@NonNull Context context, @NonNull PrefsUtility prefsUtility)
	{
		this.context = context;
		this.prefsUtility = prefsUtility;
	}

	private void cancelTask(int requestCode)
	{
		switch (requestCode)
		{
			case ALARM_REQUEST_CODE:
			case AUTOUPDATE_REQUEST_CODE:
				break;
			default:
				throw new IllegalArgumentException("Illegal request code: " + requestCode);
		}

		// With create set to true this never returns null. Cancelling the PendingIntent itself
		// makes the FLAG_NO_CREATE lookups in the exists checks return null afterwards.
		final PendingIntent pendingIntent = getPendingIntent(requestCode, true);
		final AlarmManager alarmManager = getAlarmManager();
		pendingIntent.cancel();
		alarmManager.cancel(pendingIntent);
	}

	@NonNull
	private AlarmManager getAlarmManager()
	{
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	@Nullable
	private PendingIntent getPendingIntent(int requestCode, boolean create)
	{
		Class<? extends BroadcastReceiver> receiverClass;
		// FLAG_UPDATE_CURRENT reuses a matching PendingIntent, so creating a task again replaces
		// the earlier alarm. FLAG_NO_CREATE returns null when none exists, and the exists checks
		// rely on that.
		int flags = create ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_NO_CREATE;

		switch (requestCode)
		{
			case ALARM_REQUEST_CODE:
				receiverClass = ScheduledAlarmReceiver.class;
				break;
			case AUTOUPDATE_REQUEST_CODE:
				receiverClass = RepeatingAlarmReceiver.class;
				break;
			default:
				throw new IllegalArgumentException("Illegal request code: " + requestCode);
		}

		// The intent carries no extras. Matching depends only on the receiver class and the
		// request code.
		final Intent intent = new Intent(this.context, receiverClass);
		return PendingIntent.getBroadcast(this.context, requestCode, intent, flags);
	}

	/**
	 * Cancel task that should update feeds by time.
	 *
	 * @see #createAlarmTask()
	 * @see #isAlarmTaskExists()
	 */
	public void cancelAlarmTask()
	{
		cancelTask(ALARM_REQUEST_CODE);
	}

	/**
	 * Cancel task that should update feeds regularly.
	 *
	 * @see #createRepeatingTask()
	 * @see #isRepeatingTaskExists()
	 */
	public void cancelRepeatingTask()
	{
		cancelTask(AUTOUPDATE_REQUEST_CODE);
	}

	/**
	 * Create task that will update all feeds at specified time.
	 *
	 * @see #cancelAlarmTask()
	 * @see #isAlarmTaskExists()
	 **/
	public void createAlarmTask()
	{
		final PendingIntent alarmIntent = getPendingIntent(ALARM_REQUEST_CODE, true);

		final String time = prefsUtility.getAlarmTime();
		final int hour = TimePreference.getHour(time);
		final int minute = TimePreference.getMinute(time);

		final Calendar now = Calendar.getInstance();
		// The clone keeps the current seconds and milliseconds; only the hour and minute are
		// changed below.
		final Calendar alarmTime = (Calendar) now.clone();
		alarmTime.set(Calendar.HOUR_OF_DAY, hour);
		alarmTime.set(Calendar.MINUTE, minute);

		// If today's time has passed, fire tomorrow. For example, at 14:30:45 with 08:00 set, it
		// fires at 08:00:45 the next day. Within the set minute alarmTime equals now, which also
		// means tomorrow, so the update that this alarm starts does not re-arm it for now.
		if (!alarmTime.after(now))
		{
			alarmTime.add(Calendar.DAY_OF_MONTH, 1);
		}

		long timeMillis = alarmTime.getTimeInMillis();
		AlarmManager alarmManager = getAlarmManager();
		// On API 23+ the alarm fires even in Doze. On API 19-22, setExact() is used because set()
		// is inexact from KitKat on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeMillis, alarmIntent);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeMillis, alarmIntent);
		} else
		{
			alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, alarmIntent);
		}
	}

	/**
	 * Create task that will update all feeds once the autoupdate interval has elapsed.
	 *
	 * @see #cancelRepeatingTask()
	 * @see #isRepeatingTaskExists()
	 */
	@SuppressWarnings("ConstantConditions")
	public void createRepeatingTask()
	{
		final PendingIntent alarmIntent = getPendingIntent(AUTOUPDATE_REQUEST_CODE, true);

		int interval = prefsUtility.getAutoupdateInterval();
		// The interval is in milliseconds on the elapsed clock, which ignores wall-clock changes
		// and keeps counting in deep sleep. For example, 3600000 fires one hour from now. This is
		// a single alarm, and an int caps it at about 24.8 days.
		long millis = SystemClock.elapsedRealtime() + interval;
		AlarmManager alarmManager = getAlarmManager();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, millis, alarmIntent);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, millis, alarmIntent);
		} else
		{
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, millis, alarmIntent);
		}
	}

	/**
	 * Check if task that will update all feeds at specified time exists.
	 *
	 * @return {@code true}if exists, {@code false} otherwise
	 * @see #createAlarmTask()
	 * @see #cancelAlarmTask()
	 */
	public boolean isAlarmTaskExists()
	{
		return getPendingIntent(ALARM_REQUEST_CODE, false) != null;
	}

	/**
	 * Check if alarm that should periodically fire exists.
	 *
	 * @return {@code true}if exists, {@code false} otherwise
	 * @see #createRepeatingTask()
	 * @see #cancelRepeatingTask()
	 */
	public boolean isRepeatingTaskExists()
	{
		return getPendingIntent(AUTOUPDATE_REQUEST_CODE, false) != null;
	}
}
