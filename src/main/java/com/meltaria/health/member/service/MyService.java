/*
 * Posts a single flash-sale reminder. onStartCommand works out the wait until notifytime, measured
 * from the caller's nowtime rather than the device clock. It then schedules a runnable on the
 * handler that shows the notification and stops the service.
 */
package com.meltaria.health.member.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.meltaria.health.member.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 抢购提醒: started by the flash-sale tab with extras notifytime and nowtime ("yyyy-MM-dd HH:mm:ss"); at
 * notifytime it shows a notification that the sale starts in five minutes, then stops.
 */
public class MyService extends Service {

	private final Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String notifytime = intent.getStringExtra("notifytime");
		long delay = 0;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Both times go through the same format, so only their gap matters: 10:25:00 minus
			// 10:20:00 gives 300000 ms. A ParseException leaves delay at 0, and a time already
			// past is clamped to 0, so the reminder fires at once.
			delay = format.parse(notifytime).getTime() - format.parse(intent.getStringExtra("nowtime")).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The notification id is always 1, so a later reminder replaces one still showing.
				Notification notification = new Notification.Builder(MyService.this)
						.setSmallIcon(R.drawable.ic_launcher).setContentTitle("限时抢购")
						.setContentText("抢购将在5分钟后开始").setAutoCancel(true).build();
				((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
				stopSelf();
			}
		}, Math.max(0, delay));
		// With NOT_STICKY, the system does not restart the service if the process dies, so a
		// pending reminder is lost.
		return START_NOT_STICKY;
	}
}
