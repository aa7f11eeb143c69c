/*
 * Turns an alarm broadcast carrying a title, a text and a type into a status-bar notification that
 * reopens MainActivity when tapped. The type picks the small icon. Any other value, including the
 * -1 used when the extra is missing, falls back to the launcher icon.
 */
package com.briladex.pet3;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the reminder that MainActivity.setNotification schedules on pause. The id is the one
 * cancelNotification() cancels on resume. Type codes as StatusBars sets them: hunger 0, health 1,
 * fun 2, energy 3.
 */
public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Indexed by the type extra, so the order must follow the type codes.
	 */
	private static final int[] ICONS = { R.drawable.notif_hungry, R.drawable.notif_ill, R.drawable.notif_sad,
			R.drawable.notif_sleepy };

	@Override
	public void onReceive(Context context, Intent intent) {
		String text = intent.getStringExtra("text");
		int type = intent.getIntExtra("type", -1);
		Intent open = new Intent(context, MainActivity.class);
		// A receiver's context has no task of its own, so NEW_TASK is needed to start the activity
		// from here. CLEAR_TOP brings back a running MainActivity instead of stacking a second
		// one.
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(type >= 0 && type < ICONS.length ? ICONS[type] : R.drawable.ic_launcher)
				.setContentTitle(intent.getStringExtra("title")).setContentText(text).setTicker(text)
				.setAutoCancel(true).setWhen(System.currentTimeMillis())
				.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting under one fixed id replaces an earlier reminder rather than adding another.
		nm.notify(532412, builder.build());
	}
}
