package com.sysaza.kanchanbagh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.qualelix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README): the stub school server, then the manifest's launcher activity in
 * Robolectric; prints the screen it opens and what that screen holds. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends TestSupport {

	@Test
	public void run() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.sysaza.kanchanbagh");
		Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent()
				.getClassName()).asSubclass(Activity.class), launch).setup().get();
		Intent opened = shadowOf(launcher).getNextStartedActivity();
		Activity screen = start(Class.forName(opened.getComponent().getClassName())
				.asSubclass(Activity.class), opened);
		System.out.println("Screen: " + screen.getClass().getName());
		for (TextView view : texts(screen.getWindow().getDecorView())) {
			if (view.isShown()) {
				System.out.println("  " + view.getClass().getSimpleName() + " \"" + view.getText()
						+ "\"" + (view.getHint() != null ? " (hint \"" + view.getHint() + "\")" : ""));
			}
		}
	}
}
