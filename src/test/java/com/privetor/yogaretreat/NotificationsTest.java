/*
 * Checks local notifications scheduled through YogaRetreatStatics. Each schedule sets an
 * ELAPSED_REALTIME_WAKEUP alarm at the current elapsed time plus the delay given in milliseconds.
 * Firing that alarm posts a notification titled "Yoga Retreat" that carries the scheduled text.
 * Alarms are fired by hand through the shadow AlarmManager, and the main looper is idled so the
 * posting runs.
 */
package com.privetor.yogaretreat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

public class NotificationsTest extends YogaRetreatTestBase
{
	private ShadowAlarmManager alarms()
	{
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	private ShadowNotificationManager notifications()
	{
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void eachScheduleSetsItsOwnAlarmThatPostsItsNotification()
	{
		long now = SystemClock.elapsedRealtime();
		YogaRetreatStatics.scheduleNotification("first", "60000");
		YogaRetreatStatics.scheduleNotification("second", "120000");
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
		assertEquals(2, scheduled.size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled)
		{
			assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
			alarms().fireAlarm(alarm);
		}
		idle();
		// "60000" is added to the elapsed time read just before scheduling, giving now + 60000.
		assertEquals(now + 60000, scheduled.get(0).triggerAtTime);

		// Notifications are looked up by id. The first schedule gets id 0 and the second id 1.
		Notification first = notifications().getNotification(0);
		assertEquals("Yoga Retreat", first.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("first", first.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(com.privetor.yogaretreat.R.drawable.ic_stat_notify, first.getSmallIcon().getResId());
		assertEquals("second", notifications().getNotification(1).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void capBoundsPendingNotificationsAndClearStartsOverAtIdZero()
	{
		for (int i = 0; i < 10; i++)
			YogaRetreatStatics.scheduleNotification("n" + i, "1000");
		// Ten requests leave only MAX_NOTIFICATION_COUNT + 1 alarms, and each fired alarm posts
		// one notification.
		assertEquals(YogaRetreatStatics.MAX_NOTIFICATION_COUNT + 1, fireAll());
		assertEquals(YogaRetreatStatics.MAX_NOTIFICATION_COUNT + 1, notifications().size());

		YogaRetreatStatics.clearScheduledNotifications();
		// Clearing also removes notifications that were already posted.
		assertEquals(0, notifications().size());
		YogaRetreatStatics.scheduleNotification("again", "1000");
		assertEquals(1, fireAll());
		// After the clear, ids start again at 0, so the new notification is found under id 0.
		assertEquals("again", notifications().getNotification(0).extras.getString(Notification.EXTRA_TEXT));
	}

	private int fireAll()
	{
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled)
			alarms().fireAlarm(alarm);
		// Lets the posts made by the fired alarms run before anything is counted. The count
		// returned is alarms, not notifications.
		idle();
		return scheduled.size();
	}

	@Test(expected = NumberFormatException.class)
	public void millisMustBeAWholeNumber()
	{
		// The delay is parsed as a whole number, so "soon" throws.
		YogaRetreatStatics.scheduleNotification("x", "soon");
	}
}
