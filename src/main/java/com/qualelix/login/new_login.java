/*
 * Signs a user in with a mobile number and password. onCreate starts push registration and binds
 * the views. loginBtnClicked checks that both fields are filled and that a network is present,
 * then callWebservice posts the fields and the registration id to base_url + "verify_mob_number".
 * On a "success" reply it puts the number into the ShareData application object and writes the
 * same "MyPref" keys as Verification. It then opens Admin_Home or Home with the raw response; any
 * other reply sets loginCheck to false and shows error_txt.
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
import android.view.MotionEvent;
import android.view.View;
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

public class new_login extends Activity {

	ArrayList<HashMap<String, String>> menuList = new ArrayList<HashMap<String, String>>();
	EditText mobile_no,pwd;
	ProgressBar process;
	TextView error_txt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_login);
		// Set Portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Register GCM
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		// Registration runs asynchronously; callWebservice later reads the id it produced.
		// checkDevice and checkManifest throw before this call if the device or manifest does not
		// support push messages.
		GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		
		mobile_no=(EditText)findViewById(R.id.mobileno);
		
		pwd=(EditText)findViewById(R.id.pwd);
		
		error_txt=(TextView) findViewById(R.id.error_txt);
		// Hidden until validation, connectivity or the server reply gives a message to show.
		error_txt.setVisibility(View.GONE);
		
		process = (ProgressBar) findViewById(R.id.act);
		process.setVisibility(View.GONE);
		
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.login_activity);
		mainLayout.setOnTouchListener(new View.OnTouchListener() {			
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				hideKeyboard(v);
				return false;
			}
		});
	}
	
	// Hide soft keyboard
	protected void hideKeyboard(View view) {
		InputMethodManager in = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		// Uses both fields' tokens rather than the touched view passed in.
		in.hideSoftInputFromWindow(pwd.getWindowToken(), 0);
		in.hideSoftInputFromWindow(mobile_no.getWindowToken(), 0);
	}
	
	public void loginBtnClicked(View v)
	{
		// Only emptiness is checked: "   " has length 3 and passes, and neither the number's
		// format nor its length is tested.
		if(mobile_no.getText().toString().length()==0 || pwd.getText().toString().length()==0)
		{
			error_txt.setVisibility(View.VISIBLE);
			error_txt.setText("Please enter vaild mobile number and password");
		}
		else
		{
			hideKeyboard(v);
			error_txt.setVisibility(View.GONE);
			
			// The static check is reached through this and is the same as
			// Verification.isNetworkAvailable.
			if(this.isNetworkAvailable(this))
			{
				// Show progress indicator
				process.setVisibility(View.VISIBLE);
				callWebservice();
			}
			else
			{
				error_txt.setText("No Internet Connection!");
				error_txt.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	protected void callWebservice() {
		process.setVisibility(View.VISIBLE);
		final String regId = GCMRegistrar.getRegistrationId(this);
		System.out.println(regId);
		RequestParams params = new RequestParams();
		// Values are read from the fields at send time and are not trimmed.
		params.add("mobile", mobile_no.getText().toString());
		params.add("password", pwd.getText().toString());
		params.put("device_token", regId);
		params.put("mobile_device_type", "andriod");
		AsyncHttpClient client = new AsyncHttpClient();
		String base_url = getResources().getString(R.string.base_url);
		// Same endpoint as Verification, but with password sent instead of verify_code.
		client.post(base_url + "verify_mob_number", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						process.setVisibility(View.GONE);
						String result = new String(responseBody);
						try {
							JSONObject json = new JSONObject(result);
							if (json.getString("statusCode").equalsIgnoreCase(
									"success")) {

								SharedPreferences pref = getApplicationContext()
										.getSharedPreferences("MyPref", MODE_PRIVATE);
								SharedPreferences.Editor editor = pref.edit();
								((ShareData)getApplicationContext()).setMobileNumber(mobile_no.getText().toString());
								editor.putBoolean("is_admin", json.optJSONObject("data").optBoolean("is_admin"));
								editor.putBoolean("loginCheck", true);
								editor.putString("mobileNumber",((ShareData) getApplicationContext()).getMobileNumber());
								// Throws if data or auth_token is missing. Then nothing is
								// committed and no screen opens, although ShareData already holds
								// the number.
								editor.putString("auth_token", json.getJSONObject("data") .getString("auth_token"));
								editor.putString("menuList", result);
								editor.commit();
								
								
								// is_admin is read from "data", as Verification does. A missing
								// key counts as false and leads to Home.
								if(json.optJSONObject("data").optBoolean("is_admin"))
								{
									Intent _nextIntent = new Intent(new_login.this, Admin_Home.class);
									_nextIntent.putExtra("menuList",result);
									startActivity(_nextIntent);
								}
								else
								{
									Intent _nextIntent = new Intent(new_login.this, Home.class);
									_nextIntent.putExtra("menuList",result);
									startActivity(_nextIntent);
								}
								// Finishing removes the login screen, so it is not under the home
								// screen.
								finish();
							} else {
								SharedPreferences pref = getApplicationContext()
										.getSharedPreferences("MyPref", MODE_PRIVATE);
								SharedPreferences.Editor editor = pref.edit();

								// Any reply other than success marks the user as not logged in.
								editor.putBoolean("loginCheck", false);
								editor.commit();
								error_txt.setText("Please enter valid verification code");
								error_txt.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Only hides the progress bar; error_txt stays as it was. The try also
						// covers a null response body.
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
			// True only when a connectivity service exists and the active network is connected or
			// connecting.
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
