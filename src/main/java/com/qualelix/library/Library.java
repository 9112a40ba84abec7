/*
 * Loads the user's library records from a server and lists them. onCreate finds the list and
 * passes the library_url extra to callWebservice. That method shows the shared progress dialog and
 * posts the auth token, mobile number and user id held by the application object. The dialog
 * closes on success and failure alike, and only a reply whose statusCode is success has its data
 * array parsed with Gson into a LibraryDetailsAdapter.
 */
package com.qualelix.library;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.sysaza.kanchanbagh.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qualelix.share.ShareData;
import com.qualelix.share.Util;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Posts to the "library_url" extra and shows the answer's book details.
 */
public class Library extends Activity {

	ListView libraryListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_library);
		libraryListView = (ListView) findViewById(R.id.library_list);
		callWebservice(getIntent().getExtras().getString("library_url"));
	}

	private void callWebservice(String url) {
		Util.intializeProgressBar(this);
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("auth_token", ((ShareData) getApplicationContext()).getAuth_token());
		params.put("mobile", ((ShareData) getApplicationContext()).getMobileNumber());
		params.put("user_id", ((ShareData) getApplicationContext()).getUser_id());

		httpClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Closed before parsing, so the dialog goes away even when the reply cannot be
				// parsed and the catch below drops the exception.
				Util.closeProgressBar();
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					// The status check ignores case; any other status leaves the list without
					// rows.
					if (jsonObject.getString("statusCode").equalsIgnoreCase("success")) {
						ArrayList<Object> libraryData = new Gson().fromJson(jsonObject.optString("data"),
								new TypeToken<ArrayList<Object>>() {
								}.getType());
						libraryListView.setAdapter(new LibraryDetailsAdapter(Library.this, libraryData));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Util.closeProgressBar();
			}
		});
	}
}
