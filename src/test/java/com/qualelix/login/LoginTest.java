/*
 * Covers the two login routes. In the mobile-number flow, Login checks the number and passes to
 * Verification. There a six-digit code from SchoolServer.lastCode is checked locally for length
 * and by the server for value; after that Home opens and the session is saved to the MyPref
 * preferences. The third test uses new_login's number and password form, including the admin route
 * to Admin_Home.
 */
package com.qualelix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.qualelix.TestSupport;
import com.qualelix.admin.Admin_Home;
import com.qualelix.share.ShareData;
import com.sysaza.kanchanbagh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends TestSupport {

	/** Empty number shows the note, an unknown one the server's message, a known one Verification. */
	@Test
	public void loginByMobileNumber() throws Exception {
		Login login = start(Login.class, new Intent());
		TextView note = (TextView) login.findViewById(R.id.note);
		withText(login, "Next").performClick();
		// An empty number is refused before any request: the note is shown and nothing is started.
		assertEquals(View.VISIBLE, note.getVisibility());
		assertNull(shadowOf(login).getNextStartedActivity());

		type(login, R.id.mobileNo, "9999999999");
		withText(login, "Next").performClick();
		// This text comes from the server's reply, so the test waits for it.
		waitFor(() -> note.getText().toString().equals("This mobile number is not registered"));

		type(login, R.id.mobileNo, PARENT_A);
		withText(login, "Next").performClick();
		next(login, Verification.class);
		// The accepted number is kept in the ShareData application object for the Verification
		// step.
		assertEquals(PARENT_A, ((ShareData) login.getApplication()).getMobileNumber());
	}

	/** A code not 6 long is refused here, a wrong one by the server, the right one logs in. */
	@Test
	public void verifyTheCode() throws Exception {
		Login login = start(Login.class, new Intent());
		type(login, R.id.mobileNo, PARENT_A);
		withText(login, "Next").performClick();
		Verification verification = next(login, Verification.class);
		// The code the test server issued for this number.
		String code = SchoolServer.lastCode(PARENT_A);
		TextView note = (TextView) verification.findViewById(R.id.note);

		// Five of the six digits fail the local length check with no request, so the note shows at
		// once.
		type(verification, R.id.vcode, code.substring(0, 5));
		withText(verification, "Next").performClick();
		assertEquals(View.VISIBLE, note.getVisibility());
		assertEquals("Please enter the 6 digit verification code", note.getText().toString());

		// A six-digit code sure to differ from the real one: 111111 if the real one is 000000,
		// otherwise 000000.
		String wrong = code.equals("000000") ? "111111" : "000000";
		type(verification, R.id.vcode, wrong);
		withText(verification, "Next").performClick();
		waitFor(() -> note.getText().toString().equals("Please enter valid verification code"));

		type(verification, R.id.vcode, code);
		withText(verification, "Next").performClick();
		Home home = next(verification, Home.class);
		// A successful verification stores the login flag, the non-admin role, the number, the
		// same auth token ShareData holds and the server's menu list.
		SharedPreferences pref = home.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		assertTrue(pref.getBoolean("loginCheck", false));
		assertFalse(pref.getBoolean("is_admin", true));
		assertEquals(PARENT_A, pref.getString("mobileNumber", null));
		assertEquals(((ShareData) home.getApplication()).getAuth_token(), pref.getString("auth_token", null));
		assertTrue(pref.getString("menuList", "").contains("children_details"));
	}

	/** Empty fields and a wrong password show the error; the right password opens Admin_Home for an admin, Home for a parent. */
	@Test
	public void loginByPassword() throws Exception {
		new_login login = start(new_login.class, new Intent());
		TextView error = (TextView) login.findViewById(R.id.error_txt);
		// Only the number is typed, so the empty password gives the local error text.
		type(login, R.id.mobileno, PARENT_B);
		withText(login, "Login").performClick();
		assertEquals("Please enter vaild mobile number and password", error.getText().toString());

		type(login, R.id.pwd, "wrong");
		withText(login, "Login").performClick();
		// The wrong-password error comes after a server round trip, hence the wait; no screen is
		// started.
		waitFor(() -> error.getVisibility() == View.VISIBLE);
		assertNull(shadowOf(login).getNextStartedActivity());

		// This call goes to the inherited three-argument helper, not to this test method.
		loginByPassword(ADMIN, "admin1", Admin_Home.class);

		// The number typed earlier is still in the field, so only the right password is added.
		type(login, R.id.pwd, "parent2");
		withText(login, "Login").performClick();
		Home home = next(login, Home.class);
		assertFalse(home.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("is_admin", true));
	}
}
