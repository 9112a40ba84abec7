/*
 * Routes app launch from the login saved in MyPref preferences. A stored login starts Admin_Home
 * or Home, anything else starts Login, and this activity then finishes so Back does not return to
 * it.
 */
package com.sysaza.kanchanbagh;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.qualelix.admin.Admin_Home;
import com.qualelix.login.Home;
import com.qualelix.login.Login;
import com.qualelix.share.ShareData;

/**
 * Launcher: opens the home screen of a saved login from "MyPref", else Login. A push "message"
 * extra is handed on to Home.
 */
public class Splash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		String menuList = pref.getString("menuList", "");
		Intent intent;

		// A login counts only if loginCheck is set and a non-empty menu list was saved; the mobile
		// number and token are restored into the application object before the home screen opens.
		if (pref.getBoolean("loginCheck", false) && menuList.length() > 0) {
			((ShareData) getApplicationContext()).setMobileNumber(pref.getString("mobileNumber", null));
			((ShareData) getApplicationContext()).setAuth_token(pref.getString("auth_token", null));

			if (pref.getBoolean("is_admin", false)) {
				intent = new Intent(Splash.this, Admin_Home.class);
			} else {
				intent = new Intent(Splash.this, Home.class);
			}
			intent.putExtra("menuList", menuList);
			if (getIntent().getStringExtra("message") != null) {
				intent.putExtra("message", getIntent().getStringExtra("message"));
			}
		} else {
			intent = new Intent(Splash.this, Login.class);
		}
		startActivity(intent);
		finish();
	}
}
