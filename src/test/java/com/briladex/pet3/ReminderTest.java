/*
 * Pausing schedules one AlarmManager alarm for the need that will empty first. Firing that alarm
 * posts a notification through AlarmReceiver, and resuming removes it. Switching notifications off
 * in settings stops the scheduling and saves the choice. Everything runs under Robolectric
 * shadows, so alarms and notifications are inspected without a device.
 */
package com.briladex.pet3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** The reminder scheduled on pause for the need that runs out first, posted by AlarmReceiver. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	@Test
	public void pauseSchedulesTheLowestNeedAndResumeCancelsIt() {
		GameDriver g = GameDriver.room();
		StatusBars bars = g.rg().bars;
		bars.hunger = bars.energy = bars.health = 0.9f;
		bars.fun = 0.1f; // empties first: 2 ticks of 20 minutes
		g.pause();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) g.activity.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The trigger is measured from the wall clock after pause(). The 0.1-minute tolerance
		// absorbs the time that passes between scheduling and this check.
		assertEquals(40, (alarm.triggerAtTime - System.currentTimeMillis()) / 60000.0, 0.1);

		// fireAlarm delivers the alarm's pending intent, and idling the main looper runs the
		// queued receiver work before the notification is read.
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowNotificationManager posted = shadowOf((NotificationManager) g.activity.getSystemService(Context.NOTIFICATION_SERVICE));
		// Besides the title and text, the test checks the sad small icon, auto-cancel on tap, and
		// a content intent that reopens MainActivity.
		Notification n = posted.getNotification(532412);
		assertEquals("我的宠物3", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(g.game.lang.notif_fun, n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.notif_sad, n.getSmallIcon().getResId());
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		g.resume();
		// After resume the notification is no longer held by the shadow manager under that id.
		assertNull(posted.getNotification(532412));
	}

	@Test
	public void withNotificationsOffInSettingsPauseSchedulesNothing() {
		GameDriver g = GameDriver.room();
		g.tap(429, 500); // settings
		// A second passes so the settings panel has opened before its switch is tapped.
		g.seconds(1);
		g.tap(350, 272); // notifications
		// Notifications start on, so the single tap switches them off.
		assertFalse(g.rg().notificationsOn);
		g.tap(393, 603); // close
		// The panel is closed before pause, so the pause runs from the room with the setting saved
		// as off.
		g.seconds(1);
		g.pause();
		AlarmManager am = (AlarmManager) g.activity.getSystemService(Context.ALARM_SERVICE);
		assertEquals(0, shadowOf(am).getScheduledAlarms().size());
		assertFalse(g.rg().prefs.getBoolean("notificationsOn"));
	}
}
