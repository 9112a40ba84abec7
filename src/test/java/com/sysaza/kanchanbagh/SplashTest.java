/*
 * Checks where Splash, the manifest's launcher, sends the user. With no saved login it opens
 * Login; with a saved login it opens Home or Admin_Home; Home opens the notification screen when
 * Splash was started with a message extra. Each test follows the chain of started activities with
 * next.
 */
package com.sysaza.kanchanbagh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qualelix.TestSupport;
import com.qualelix.admin.Admin_Home;
import com.qualelix.login.Home;
import com.qualelix.login.Login;
import com.qualelix.notifications.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends TestSupport {

	/** The manifest's launcher, with nobody logged in, opens Login. */
	@Test
	public void launcherWithoutLoginOpensLogin() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.sysaza.kanchanbagh");
		assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
		Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
		next(splash, Login.class);
		// Splash is expected to finish once it has handed over to Login.
		assertTrue(splash.isFinishing());
	}

	/** A saved login opens Home; a push message opens Notifications from there. */
	@Test
	public void savedLoginWithMessageOpensHomeThenNotifications() throws Exception {
		Home first = loginParent(PARENT_A, "parent1");
		// Finishing this Home leaves the saved login in place for the new Splash to find.
		first.finish();

		Splash splash = Robolectric.buildActivity(Splash.class,
				new Intent().putExtra("message", "Sports day on Friday")).setup().get();
		Home home = next(splash, Home.class);
		Notification notification = next(home, Notification.class);
		// Only the end of the URL is checked, so the server address in front of it is not pinned.
		assertTrue(notification.getIntent().getStringExtra("notification_url")
				.endsWith("/ws_api/notifications"));
	}

	/** A saved admin login opens Admin_Home. */
	@Test
	public void savedAdminLoginOpensAdminHome() throws Exception {
		loginByCode(ADMIN, Admin_Home.class).finish();
		Splash splash = Robolectric.buildActivity(Splash.class, new Intent()).setup().get();
		next(splash, Admin_Home.class);
	}
}
