/*
 * First sign-in step. It registers the device for push messages and takes a mobile number, which
 * it posts to base_url plus "verify_mob_number". On a "success" status the number is stored in the
 * shared application object and the Verification screen replaces this one. Otherwise the note text
 * view shows the server's statusMsg, or a no-connection notice when offline. The keyboard is
 * forced open on each resume and hidden when the background is touched.
 */
package com.qualelix.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.qualelix.share.ShareData;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity {

	EditText mobileNumber;
	ProgressBar process;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The device and manifest checks run before registration is requested.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");

		// The keyboard starts hidden when the window opens, and onResume then forces it open.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mobileNumber = (EditText) findViewById(R.id.mobileNo);
		process = (ProgressBar) findViewById(R.id.processact);
		process.setVisibility(View.GONE);

		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.login_activity);
		// A touch on the background hides the keyboard. Returning false leaves the touch
		// unconsumed so other handlers still see it.
		mainLayout.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard(v);
				return false;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each time the screen returns, the field is cleared and the progress bar hidden, so the
		// form always starts empty.
		mobileNumber.setText("");
		process = (ProgressBar) findViewById(R.id.processact);
		process.setVisibility(View.GONE);

		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * Uses the mobile field's window token rather than the touched view's, so the keyboard closes
	 * whichever view was touched.
	 */
	protected void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mobileNumber.getWindowToken(), 0);
	}

	public void nextBtnClicked(View v) throws JSONException,
			ClientProtocolException, IOException {

		final String mobileNo = mobileNumber.getText().toString();
		TextView txtView = (TextView) findViewById(R.id.note);

		// An empty number only reveals the note with its current text and sends no request. No
		// format check is made beyond length.
		if (mobileNo.length() == 0) {

			txtView.setVisibility(View.VISIBLE);
		} else {
			process.setVisibility(View.VISIBLE);
			if (isNetworkAvailable(this)) {

				process.setVisibility(View.VISIBLE);
				RequestParams params = new RequestParams();
				params.put("mobile", mobileNo);

				AsyncHttpClient client = new AsyncHttpClient();
				final String base_url = getResources().getString(
						R.string.base_url);
				System.out.println(base_url);

				client.post(base_url + "verify_mob_number", params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								try {
									String result = new String(responseBody);
									System.out.println(result);
									// The progress bar is hidden before parsing, so a reply that
									// fails to parse does not leave it showing.
									process.setVisibility(View.GONE);
									JSONObject json = new JSONObject(result);

									if (json.getString("statusCode")
											.equalsIgnoreCase("success")) {

										Intent _nextIntent = new Intent(
												Login.this, Verification.class);

										((ShareData) getApplicationContext())
												.setMobileNumber(mobileNo);
										startActivity(_nextIntent);
										finish();
									} else {
										// Any non-success status shows the server's statusMsg, or
										// an empty text if that field is missing.
										TextView txtView = (TextView) findViewById(R.id.note);
										txtView.setText(json
												.optString("statusMsg"));
										txtView.setVisibility(View.VISIBLE);
									}
								} catch (Exception e) {
									System.out
											.println(e.getLocalizedMessage());
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable throwable) {
								// On failure the bar is hidden and the body is only printed, so
								// the user sees no message.
								process.setVisibility(View.GONE);
								try {
									String error = new String(responseBody);
									System.out.println(error);
								} catch (Exception e) {

								}
							}
						});
			} else {

				// When offline no request is sent, and the note's text is replaced with the
				// connection notice.
				txtView.setText("No Internet Connection!");
				txtView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Returns true only when a connectivity manager exists and the active network is connected or
	 * connecting.
	 */
	public static boolean isNetworkAvailable(Context context) {

		boolean isAvailable = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo != null
					&& activeNetworkInfo.isConnectedOrConnecting()) {
				isAvailable = true;
			}
		}

		return isAvailable;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}
}
