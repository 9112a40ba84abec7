/*
 * Shows a pull-to-refresh list of assignments loaded from the URL passed in the "assignment_url"
 * intent extra. onCreate wires the list, an adapter over the shared assignmentInfo list and a
 * loading footer, then starts callWebservice. That request posts the auth_token, mobile and
 * user_id held by the application's ShareData, and on success update_response parses the "data"
 * array, replaces the rows in place and refreshes the adapter, adding an empty-state footer when
 * there are no rows. A pull re-runs the same request, and a tap opens LoadAssignments for the
 * row's document link.
 */
package com.qualelix.assignments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.sysaza.kanchanbagh.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qualelix.share.ShareData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class Assignments extends Activity implements OnItemClickListener, OnRefreshListener<ListView>, OnLastItemVisibleListener {

	/**
	 * Wrapper around the real ListView, which holds the rows and both footers and is reached
	 * through getRefreshableView.
	 */
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Built over the same list object as assignmentInfo, so rows changed through clear and addAll
	 * appear once notifyDataSetChanged is called.
	 */
	AssignmentsAdapter madapter;
	/**
	 * Both footers are inflated once and later removed by reference, so the same instances must be
	 * kept for removeFooterView to find them.
	 */
	View footer = null;
	View empty = null;
	/**
	 * Kept so that a pull refresh can repeat the request against the same address.
	 */
	String url = null;
	/**
	 * Filled in place and never reassigned, since the adapter reads this exact list.
	 */
	ArrayList<Map<String, String>> assignmentInfo = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assignments);
		// The activity must be started with extras holding "assignment_url", or getExtras returns
		// nothing to read from.
		url = getIntent().getExtras().getString("assignment_url");
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.assignments_list);
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnLastItemVisibleListener(this);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setOnItemClickListener(this);
		registerForContextMenu(actualListView);

		madapter = new AssignmentsAdapter(Assignments.this, assignmentInfo);
		actualListView.setAdapter(madapter);

		footer = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loading, null, false);
		empty = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.empty, null, false);

		// The loading footer stays visible until the first response, or its failure, removes it.
		// It is not selectable, so a tap on it opens nothing.
		actualListView.addFooterView(footer, null, false);
		
		
		callWebservice(url);
	}

	/**
	 * A new client is made per call, and the application context must be a ShareData for the three
	 * credential casts to succeed.
	 */
	private void callWebservice(final String url) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("auth_token", ((ShareData) getApplicationContext()).getAuth_token());
		params.put("mobile", ((ShareData) getApplicationContext()).getMobileNumber());
		params.put("user_id", ((ShareData) getApplicationContext()).getUser_id());

		httpClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The body is decoded with the platform's default charset before JSON parsing.
					String result = new String(responseBody);
					JSONObject dataObject = new JSONObject(result);
					// Only the response's "data" field is used, and a reply without it counts as
					// no assignments. A parse error or failed request leaves the list as it was,
					// and ends the refresh and the loading footer.
					update_response(dataObject.optString("data", "[]"));
				} catch (Exception e) {
					mPullRefreshListView.onRefreshComplete();
					mPullRefreshListView.getRefreshableView().removeFooterView(footer);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.getRefreshableView().removeFooterView(footer);
			}
		});
	}

	private void update_response(String data) {
		// Gson reads the "data" text as a JSON array of objects, each becoming one row map.
		ArrayList<Map<String, String>> assignments_info = new Gson().fromJson(data, new TypeToken<ArrayList<Map<String, Object>>>() {
		}.getType());

		// The list is cleared once the data has parsed, so that a refresh replaces the rows
		// instead of appending to them.
		assignmentInfo.clear();
		assignmentInfo.addAll(assignments_info);
		mPullRefreshListView.onRefreshComplete();
		ListView actualListView = mPullRefreshListView.getRefreshableView();

		// Both footers are removed before the empty check, so after any response the loading
		// footer is gone and at most one empty footer is shown; two empty refreshes in a row still
		// leave a single one.
		actualListView.removeFooterView(footer);
		actualListView.removeFooterView(empty);

		madapter.notifyDataSetChanged();
		// The empty footer is added only when the response had zero rows, and it is not
		// selectable.
		if (assignments_info.size() == 0)
			actualListView.addFooterView(empty, null, false);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.assignments, menu);
		return true;
	}

	@Override
	public void onLastItemVisible() {

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label shows the moment the refresh started, as day-month-year with 24-hour time,
		// before the request is sent.
		Date currentDate = Calendar.getInstance().getTime();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		String formattedCurrentDate = simpleDateFormat.format(currentDate);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("Last Updated :" + formattedCurrentDate);
		callWebservice(url);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position is one ahead of the data index, so a tap on position 1 opens entry
		// 0.
		Map<String, String> info = assignmentInfo.get(position-1);
		Intent intent = new Intent(Assignments.this, LoadAssignments.class);
		// The row's "doc_full_link" is handed to LoadAssignments as its "url" extra.
		intent.putExtra("url", info.get("doc_full_link"));
		startActivity(intent);
	}

}
