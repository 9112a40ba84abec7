/*
 * Lets the user type a six-character code and sends it to the server to verify their mobile
 * number. It checks connectivity, then posts the code to base_url + "verify_mob_number" together
 * with the mobile number held by the ShareData application object and the device's push
 * registration id. On a "success" reply it saves the login state to the "MyPref" preferences and
 * opens Admin_Home or Home, depending on is_admin. On any other reply it clears loginCheck and
 * shows a message. The views used by nextBtnClicked and hideKeyboard are bound in onResume, so
 * they are ready only after the first resume.
 */
package com.qualelix.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sysaza.kanchanbagh.R;
import com.google.android.gcm.GCMRegistrar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.neopixl.pixlui.components.edittext.EditText;
import com.neopixl.pixlui.components.textview.TextView;
import com.qualelix.admin.Admin_Home;
import com.qualelix.share.ShareData;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class Verification extends Activity {

	/**
	 * Bound in onResume, not onCreate; hideKeyboard reads this field's window token.
	 */
	EditText verifyCode;
	ProgressBar process;
	ArrayList<HashMap<String, String>> menuList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verification);
		// Set Portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The keyboard starts hidden when the window opens; onResume then forces it up.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		/** Keyboard hide */
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.verifyActivity);
		// Touching the empty background closes the keyboard; returning false lets the touch carry
		// on to other handling.
		mainLayout.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// Close Keyboard
				hideKeyboard(v);
				return false;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.verification, menu);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		verifyCode = (EditText) findViewById(R.id.vcode);
		// Cleared on every resume, so coming back to this screen always shows an empty field.
		verifyCode.setText("");
		process = (ProgressBar) findViewById(R.id.processact);
		process.setVisibility(View.GONE);
		// Toggle Keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		// Forced up on each resume, after the hidden state set in onCreate, so the code can be
		// typed at once.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	// Hide soft keyboard
	protected void hideKeyboard(View view) {
		InputMethodManager in = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		// Uses the code field's token rather than the touched view passed in.
		in.hideSoftInputFromWindow(verifyCode.getWindowToken(), 0);
	}
	
	/**
	 * Empty body, so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
		
	}
	// Event click for Next button
	public void nextBtnClicked(View v) {
		// This local variable hides the field of the same name but looks up the same view id.
		EditText verifyCode = (EditText) findViewById(R.id.vcode);
		// The length includes spaces, while callWebservice trims the code later; for example
		// "12345 " passes this check but "12345" is sent.
		if (verifyCode.getText().toString().length() != 6) {
			TextView txtView = (TextView) findViewById(R.id.note);
			txtView.setVisibility(View.VISIBLE);
		} else {
			// Close keyboard
			hideKeyboard(v);
			// Checking Internet connection enable or not
			if (Verification.isNetworkAvailable(this)) {
				// Show progress indicator
				process.setVisibility(View.VISIBLE);
				// The progress bar is made visible again inside callWebservice.
				this.callWebservice(verifyCode.getText().toString());
			} else {
				TextView txtView = (TextView) findViewById(R.id.note);
				txtView.setText("No Internet Connection!");
				txtView.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void callWebservice(String verificationCode) {
		process.setVisibility(View.VISIBLE);
		// Reads the push registration id started in new_login.onCreate and sends it as
		// device_token.
		final String regId = GCMRegistrar.getRegistrationId(this);
		System.out.println(regId);
		RequestParams params = new RequestParams();
		// The number comes from the ShareData application object, not from a field on this screen.
		params.add("mobile", ((ShareData) getApplicationContext())
				.getMobileNumber());
		params.add("verify_code", verificationCode.trim());
		params.put("device_token", regId);
		params.put("mobile_device_type", "andriod");
		AsyncHttpClient client = new AsyncHttpClient();
		String base_url = getResources().getString(R.string.base_url);
		// The post is asynchronous; the handler's callbacks run later on the thread that created
		// it, here the UI thread, so they can touch views.
		client.post(base_url + "verify_mob_number", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						process.setVisibility(View.GONE);
						String result = new String(responseBody);
						try {
							JSONObject json = new JSONObject(result);
							// statusCode is a field in the JSON body, not the HTTP status, and is
							// compared ignoring case. A body that is not JSON, or that has no
							// statusCode, goes to the catch and leaves the screen as it is.
							if (json.getString("statusCode").equalsIgnoreCase(
									"success")) {

								SharedPreferences pref = getApplicationContext()
										.getSharedPreferences("MyPref", MODE_PRIVATE);
								SharedPreferences.Editor editor = pref.edit();

								// optBoolean yields false when is_admin is absent.
								editor.putBoolean("is_admin", json.optJSONObject("data").optBoolean("is_admin"));
								editor.putBoolean("loginCheck", true);
								editor.putString("mobileNumber",((ShareData) getApplicationContext()).getMobileNumber());
								// getJSONObject and getString throw if data or auth_token is
								// missing, so nothing is committed and no screen opens.
								editor.putString("auth_token", json.getJSONObject("data") .getString("auth_token"));
								// The whole response body is stored under menuList and also passed
								// as an extra under the same key.
								editor.putString("menuList", result);
								// commit writes synchronously, so the values are saved before the
								// next activity starts.
								editor.commit();
								
								if(json.optJSONObject("data").optBoolean("is_admin"))
								{
									Intent _nextIntent = new Intent(Verification.this, Admin_Home.class);
									_nextIntent.putExtra("menuList",result);
									startActivity(_nextIntent);
								}
								else
								{
									Intent _nextIntent = new Intent(Verification.this, Home.class);
									_nextIntent.putExtra("menuList",result);
									startActivity(_nextIntent);
								}
								// Finishing removes this screen, so it is not under the home
								// screen.
								finish();
							} else {
								SharedPreferences pref = getApplicationContext()
										.getSharedPreferences("MyPref", MODE_PRIVATE);
								SharedPreferences.Editor editor = pref.edit();

								// Any reply other than success marks the user as not logged in.
								editor.putBoolean("loginCheck", false);
								editor.commit();
								TextView txtView = (TextView) findViewById(R.id.note);
								txtView.setText("Please enter valid verification code");
								txtView.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Only hides the progress bar; no message is shown. The try also covers a
						// null response body.
						process.setVisibility(View.GONE);
						try {
							String result = new String(responseBody);
							System.out.println(result);
						} catch (Exception e) {
						}
					}
				});
	}

	// Checking Network connectivity
	public static boolean isNetworkAvailable(Context context) {
		// Returns true only when the connectivity service exists and the active network is
		// connected or connecting; a connecting network counts, so the request can still fail.
		boolean isAvailable = false;

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null)
				if (ni.isConnectedOrConnecting())
					isAvailable = true;
		}
		return isAvailable;
	}
}
