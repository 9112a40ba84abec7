package com.qualelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelix.login.Home;
import com.qualelix.login.Login;
import com.qualelix.login.Verification;
import com.qualelix.login.new_login;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import schoolserver.SchoolServer;

/**
 * Base of the tests: a fresh stub school server on the app's base_url around each test, waiting
 * on the paused main looper for HTTP callbacks, and moving from screen to screen as the app does.
 */
public abstract class TestSupport {

	public static final String PARENT_A = "9000000001", PARENT_B = "9000000002", ADMIN = "9000000009";

	protected SchoolServer server;

	@Before
	public void startServer() throws Exception {
		server = SchoolServer.start(8080, "stubs/server/seed.json");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper, where loopj delivers its callbacks, until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits until the activity starts another one, checks its class and starts it. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
		Intent intent = started(from);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	/** Waits until the activity starts another one and returns that intent, unstarted. */
	public static Intent started(Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Clicks the entry of the home grid (parent or admin) and starts the screen it opens. */
	public static <T extends Activity> T open(Activity home, int position, Class<T> cls) throws Exception {
		GridView grid = (GridView) home.findViewById(com.sysaza.kanchanbagh.R.id.home_gridView);
		grid.performItemClick(null, position, position);
		return next(home, cls);
	}

	/** A downward drag from the top of the view, as a user pulls a list to refresh it. */
	public static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 120, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 240, 0));
	}

	/** A finger's tap on a row of the list, which clicks it only where the list lets it be clicked. */
	public static void tap(ListView list, View row) {
		long t = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Scrolls the list to its last row and lets it lay out, which reports the scroll. */
	public static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Every TextView under the view, in layout order. */
	public static List<TextView> texts(View view) {
		List<TextView> found = new ArrayList<TextView>();
		if (view instanceof TextView) {
			found.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}

	/** The first TextView (or button) of the screen showing exactly this text. */
	public static TextView withText(Activity activity, String text) {
		for (TextView view : texts(activity.getWindow().getDecorView())) {
			if (view.getText().toString().equals(text)) {
				return view;
			}
		}
		fail("no view shows " + text);
		return null;
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Logs in a parent by mobile and password through new_login; returns the Home it opens. */
	public static Home loginParent(String mobile, String password) throws Exception {
		return loginByPassword(mobile, password, Home.class);
	}

	/** Logs in by mobile and password through new_login; returns the home screen it opens. */
	public static <T extends Activity> T loginByPassword(String mobile, String password, Class<T> home) throws Exception {
		new_login login = start(new_login.class, new Intent());
		type(login, com.sysaza.kanchanbagh.R.id.mobileno, mobile);
		type(login, com.sysaza.kanchanbagh.R.id.pwd, password);
		withText(login, "Login").performClick();
		return next(login, home);
	}

	/** Logs in parent A and picks his second child (no notifications, fees or holidays) in Home's popup. */
	public static Home loginSecondChild() throws Exception {
		Home home = loginParent(PARENT_A, "parent1");
		home.findViewById(com.sysaza.kanchanbagh.R.id.profileImg_layout).performClick();
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
		return home;
	}

	/** Logs in through Login and Verification with the code the SMS gateway stand-in sent. */
	public static <T extends Activity> T loginByCode(String mobile, Class<T> home) throws Exception {
		Login login = start(Login.class, new Intent());
		type(login, com.sysaza.kanchanbagh.R.id.mobileNo, mobile);
		withText(login, "Next").performClick();
		Verification verification = next(login, Verification.class);
		String code = SchoolServer.lastCode(mobile);
		assertNotNull(code);
		type(verification, com.sysaza.kanchanbagh.R.id.vcode, code);
		withText(verification, "Next").performClick();
		return next(verification, home);
	}
}
