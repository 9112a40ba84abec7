/*
 * Main screen after sign-in. It reads the sign-in JSON passed in the launching intent, stores the
 * auth token and the first child's user id in the shared application object, and shows the menu
 * entries in a grid. A grid tap either opens a screen directly or first posts to the entry's URL
 * and opens the matching screen with the reply. A popup on the profile area lists the children, to
 * switch the active user id and photo, and ends with a Logout item. Each resume refreshes the
 * unread notification count that the grid shows as a badge and starts the notification service.
 */
package com.qualelix.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sysaza.kanchanbagh.NotificationService;
import com.sysaza.kanchanbagh.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qualelix.assignments.Assignments;
import com.qualelix.contact_us.ContactUs;
import com.qualelix.contacts.Contact;
import com.qualelix.gallery.MediaAlbums;
import com.qualelix.library.Library;
import com.qualelix.notifications.Notification;
import com.qualelix.profile.Profile;
import com.qualelix.share.ShareData;
import com.qualelix.share.Util;
import com.qualelix.time_table.TimeTable;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PopupMenu.OnMenuItemClickListener {

	GridView gridView;
	HomeAdapter adapter;
	ListView list;
	PopupMenu popup;
	String notification_count = "";

	/**
	 * Holds one map per menu entry in server order. Grid positions index it directly, so the
	 * position checks in onItemClick depend on that order.
	 */
	ArrayList<Object> menuData = new ArrayList<Object>();
	/**
	 * Holds one map per child, and a child's index here is also its popup item id.
	 */
	ArrayList<Object> childrensData = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Intent receIntent = getIntent();
		// The "menuList" extra carries the raw sign-in response JSON, which is parsed here and
		// again by getMenu and getChildrens.
		String responseStr = receIntent.getExtras().getString("menuList", "");
		String message = "";

		// Any failure in this Gson parse is swallowed. getMenu and getChildrens then clear and
		// refill both lists with maps whose values are all strings.
		try {
			JSONObject _dataObject = new JSONObject(responseStr);
			((ShareData) getApplicationContext()).setAuth_token(_dataObject
					.optJSONObject("data").optString("auth_token"));

			String menuString = _dataObject.optJSONObject("data").optString(
					"menu_details");
			menuData = new Gson().fromJson(menuString,
					new TypeToken<ArrayList<Object>>() {
					}.getType());

			String childrenString = _dataObject.optJSONObject("data").optString(
					"children_details");
			childrensData = new Gson().fromJson(childrenString,
					new TypeToken<ArrayList<Object>>() {
					}.getType());
		} catch (Exception e1) {

		}

		if (getIntent().getStringExtra("message") != null) {
			message = receIntent.getExtras().getString("message", "");
		}

		// These calls must run before the adapter and popup are built below, because both are
		// filled from the lists they produce.
		getMenu(responseStr);
		getChildrens(responseStr);

		// A non-empty message extra opens the notifications screen at once. It uses the URL of the
		// entry at position 1, the same one a grid tap on position 1 uses.
		if (message.length() > 0) {
			Intent intent = new Intent(Home.this, Notification.class);
			intent.putExtra("notification_url", (String) ((Map) menuData
					.get(1)).get("url"));
			startActivity(intent);
		}

		gridView = (GridView) findViewById(R.id.home_gridView);
		adapter = new HomeAdapter(this, menuData);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		LinearLayout profileImg = (LinearLayout) findViewById(R.id.profileImg_layout);
		profileImg.setOnClickListener(this);

		ImageView profilImageView = (ImageView) findViewById(R.id.icon_mask);
		popup = new PopupMenu(this, profileImg);

		for (int i = 0; i < childrensData.size(); i++) {
			Map<String, String> tempData = (Map<String, String>) childrensData
					.get(i);
			// The first child becomes the active user, and its photo is shown on the profile area.
			if (i == 0) {
				((ShareData) getApplicationContext()).setUser_id(tempData
						.get("user_id"));

				Picasso.with(this).load(tempData.get("photo_url"))
						.into(profilImageView);
			}
			// Each child's item id is its index i, which lets onMenuItemClick look it up in
			// childrensData.
			popup.getMenu().add(0, i, 0, tempData.get("name"));
		}
		// Logout takes the id one past the last child, so with two children, ids 0 and 1 select
		// children and id 2 logs out.
		popup.getMenu().add(0, childrensData.size(), 0, "Logout");
		popup.setOnMenuItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The count request is asynchronous, so the badge updates only when its reply arrives.
		getNotificationCount();
		startService(new Intent(this, NotificationService.class));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	/**
	 * Posts the auth token, mobile number and current user id from the shared object to the given
	 * URL and shows a progress bar until a reply comes. On a "success" status, row picks the
	 * screen: 3 is the time table, 4 the library, 5 the albums, 6 the contacts and 7 contact us.
	 * The raw reply is passed to that screen as the "data" extra. Any other status, or a reply
	 * that is not JSON, keeps the user on this screen.
	 */
	private void callWebervice(String url, final int row) {
		Util.intializeProgressBar(this);

		System.out.println(url);
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("auth_token",
				((ShareData) getApplicationContext()).getAuth_token());
		params.put("mobile",
				((ShareData) getApplicationContext()).getMobileNumber());
		params.put("user_id", ((ShareData) getApplicationContext()).getUser_id());

		// For row 2 the request asks for the first page with twenty records.
		if (row == 2) {
			params.put("page_no", "1");
			params.put("records_per_page", "20");
		}

		httpClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				Util.closeProgressBar();
				String result = new String(responseBody);

				try {
					System.out.println("Response :" + result);
					JSONObject jsonObject = new JSONObject(result);

					if (jsonObject.getString("statusCode").equalsIgnoreCase(
							"success")) {

						Intent intent = null;

						if (row == 3) {

							intent = new Intent(Home.this, TimeTable.class);
						} else if (row == 4) {

							intent = new Intent(Home.this, Library.class);
						} else if (row == 5) {

							intent = new Intent(Home.this, MediaAlbums.class);
						} else if (row == 6) {

							intent = new Intent(Home.this, Contact.class);
						} else if (row == 7) {

							intent = new Intent(Home.this, ContactUs.class);
						}

						intent.putExtra("data", result);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable throwable) {
				// The catch swallows any error raised while turning the failure body into text.
				try {
					Util.closeProgressBar();
					String error = new String(responseBody);
					System.out.println(error);
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Posts the same three credentials to base_url plus "get_notifications_counts". On success it
	 * parses unread_count as an integer, stores it in the shared object and calls
	 * notifyDataSetChanged so that HomeAdapter redraws the badge. If the count is not numeric, the
	 * exception is swallowed and the stored count stays as it was.
	 */
	private void getNotificationCount() {

		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("auth_token",
				((ShareData) getApplicationContext()).getAuth_token());
		params.put("mobile",
				((ShareData) getApplicationContext()).getMobileNumber());
		params.put("user_id", ((ShareData) getApplicationContext()).getUser_id());

		String base_url = getResources().getString(R.string.base_url);

		httpClient.post(base_url + "get_notifications_counts", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						String result = new String(responseBody);

						try {
							System.out.println(result);

							JSONObject jsonObject = new JSONObject(result);

							if (jsonObject.getString("statusCode")
									.equalsIgnoreCase("success")) {

								String ncount = jsonObject
										.optJSONObject("data").optString(
												"unread_count");

								((ShareData) getApplicationContext())
										.setNotificationCount(Integer
												.parseInt(ncount));
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable throwable) {
						try {

							String error = new String(responseBody);
							System.out.println(error);
						} catch (Exception e) {

						}
					}
				});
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position indexes menuData directly.
		Map<String, String> hashMap = (Map<String, String>) menuData
				.get(position);

		// Positions 0, 1, 2, 4 and 6 open their screen at once with the entry's URL. Every other
		// position goes through callWebervice with the position as its row.
		if (position == 0) {

			Intent intent = new Intent(Home.this, Profile.class);
			intent.putExtra("profile_url", hashMap.get("url"));
			startActivity(intent);

		} else if (position == 1) {

			Intent intent = new Intent(Home.this, Notification.class);
			intent.putExtra("notification_url", hashMap.get("url"));
			startActivity(intent);

		} else if (position == 2) {

			Intent intent = new Intent(Home.this, Assignments.class);
			intent.putExtra("assignment_url", hashMap.get("url"));
			startActivity(intent);

		} else if (position == 4) {

			Intent intent = new Intent(Home.this, Library.class);
			intent.putExtra("library_url", hashMap.get("url"));
			startActivity(intent);

		} else if (position == 6) {

			Intent intent = new Intent(Home.this, Contact.class);
			intent.putExtra("contact_url", hashMap.get("url"));
			startActivity(intent);
		} else {

			callWebervice(hashMap.get("url"), position);
		}
	}

	/**
	 * Rebuilds menuData from data.menu_details, reading every field of each entry as a string, and
	 * stores the auth token again. If data or auth_token is missing, or menu_details is absent
	 * (optJSONArray gives null), the exception is swallowed and the list stays cleared.
	 */
	private void getMenu(String responseStr) {

		menuData.clear();

		try {
			JSONObject menu = new JSONObject(responseStr).getJSONObject("data");
			((ShareData) getApplicationContext()).setAuth_token(menu
					.getString("auth_token"));

			JSONArray menuJsonArr = menu.optJSONArray("menu_details");
			for (int i = 0; i < menuJsonArr.length(); i++) {
				JSONObject c = menuJsonArr.getJSONObject(i);
				Iterator<String> iterator = c.keys();
				HashMap<String, String> map = new HashMap<String, String>();

				while (iterator.hasNext()) {
					String key = iterator.next();
					String tempStr = c.getString(key);
					map.put(key, tempStr);
				}
				menuData.add(map);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Does the same as getMenu for children_details, so a failure leaves childrensData empty and
	 * the popup holds only Logout.
	 */
	private void getChildrens(String responseStr) {

		childrensData.clear();

		try {
			JSONObject menu = new JSONObject(responseStr).getJSONObject("data");
			((ShareData) getApplicationContext()).setAuth_token(menu
					.getString("auth_token"));

			JSONArray childJsonArr = menu.optJSONArray("children_details");
			for (int i = 0; i < childJsonArr.length(); i++) {
				JSONObject c = childJsonArr.getJSONObject(i);
				Iterator<String> iterator = c.keys();
				HashMap<String, String> map = new HashMap<String, String>();

				while (iterator.hasNext()) {
					String key = iterator.next();
					String tempStr = c.getString(key);
					map.put(key, tempStr);
				}

				childrensData.add(map);
			}
		} catch (Exception e) {

		}
	}

	public static class ViewHolder {
		TextView textView;
		ImageView imageView;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		// Logout clears loginCheck and menuList in the "MyPref" preferences. It commits them
		// synchronously before opening Login, and finish removes this screen from the back stack.
		if (childrensData.size() == item.getItemId()) {

			SharedPreferences pref = getApplicationContext()
					.getSharedPreferences("MyPref", MODE_PRIVATE);

			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("loginCheck", false);
			editor.putString("menuList", "");
			editor.commit();

			Intent intent = new Intent(Home.this, Login.class);
			startActivity(intent);
			finish();

		} else {

			// Any other id is a child index. The photo and the active user id switch, so later
			// requests from this screen send that child's id.
			Map<String, String> tempData = (Map<String, String>) childrensData
					.get(item.getItemId());

			ImageView profilImageView = (ImageView) findViewById(R.id.icon_mask);
			Picasso.with(this).load(tempData.get("photo_url"))
					.into(profilImageView);

			((ShareData) getApplicationContext()).setUser_id(tempData
					.get("user_id"));
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		// A tap on the profile area opens the child and Logout popup.
		popup.show();
	}
}
