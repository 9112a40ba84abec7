/*
 * Copies the application's notification count into its badge count and broadcasts it, with this
 * package and the Splash class name, on the badge update action. It then stops itself.
 */
package com.sysaza.kanchanbagh;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qualelix.share.ShareData;

/**
 * Stores the unread count as the badge count and sends it to the launcher, then stops.
 */
public class NotificationService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ShareData shareData = (ShareData) getApplicationContext();
		shareData.setBadge_count(shareData.getNotificationCount());

		Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		badgeIntent.putExtra("badge_count", shareData.getBadge_count());
		badgeIntent.putExtra("badge_count_package_name", getPackageName());
		badgeIntent.putExtra("badge_count_class_name", Splash.class.getName());
		sendBroadcast(badgeIntent);

		// Stopping by startId ends the service unless a later start arrived; START_NOT_STICKY
		// means it is not restarted after being killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
