/*
 * Follows a push message from the manifest's receiver through GCMIntentService to
 * NotificationService. It checks the stored badge count, the launcher badge broadcast, and the
 * notification that reopens Splash. Robolectric records started services without running them, so
 * the test builds each service itself from the recorded intent.
 */
package com.sysaza.kanchanbagh;

import static com.qualelix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.qualelix.share.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/** A GCM message through the manifest's receiver: badge stored, service started, notification. */
	@Test
	public void pushMessageRaisesNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The receiver in the manifest matches the RECEIVE action with the app's package as
		// category, and forwards the extras to GCMIntentService.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("message", "Exam tomorrow").putExtra("badge", "4"));
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		Intent delivered = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), delivered.getComponent().getClassName());

		// startCommand runs the service on the intent the receiver sent. Its work finishes
		// asynchronously, hence the wait for the notification.
		Robolectric.buildService(GCMIntentService.class, delivered).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
		// The "4" badge extra is expected to end up as a notification count of 4.
		assertEquals(4, ((ShareData) app).getNotificationCount());
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The content intent is a PendingIntent, and Robolectric keeps the Intent it wraps so its
		// target and extras can be checked.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Splash.class.getName(), opens.getComponent().getClassName());
		assertEquals("Exam tomorrow", opens.getStringExtra("message"));
	}

	/** The service stores the unread count as the badge and sends it to the launcher. */
	@Test
	public void badgeBroadcast() {
		ShareData app = (ShareData) RuntimeEnvironment.getApplication();
		// NotificationService is expected to copy the count set here into the badge and into the
		// broadcast's badge_count extra.
		app.setNotificationCount(3);
		Robolectric.buildService(NotificationService.class, new Intent()).create().startCommand(0, 1);
		assertEquals(3, app.getBadge_count());
		Intent badge = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
		assertEquals(3, badge.getIntExtra("badge_count", 0));
		assertEquals(Splash.class.getName(), badge.getStringExtra("badge_count_class_name"));
	}
}
