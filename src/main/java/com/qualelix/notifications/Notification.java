/*
 * Shows a paged list of notifications fetched by POST from a URL passed in the launching intent.
 * onCreate sets up the pull-to-refresh list, the adapter and a loading view, then asks for page 1.
 * onScroll asks for the next page when the last loaded row comes into view, and onRefresh starts
 * over at page 1. Each reply is appended to the list the adapter reads, and the page,
 * total_records and isLoading fields carry state between these callbacks and the asynchronous
 * replies.
 */
package com.qualelix.notifications;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sysaza.kanchanbagh.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
import org.json.JSONException;
import org.json.JSONObject;

public class Notification extends Activity implements
		PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener {
	private PullToRefreshListView mPullRefreshListView;
	int page = 1;
	NotificationAdapter madapter;
	/**
	 * Count reported by the server; onScroll compares it with the last visible position to stop
	 * paging.
	 */
	int total_records = 0;
	String url = null;
	/**
	 * The adapter holds this same list object, so rows added here appear after
	 * notifyDataSetChanged.
	 */
	ArrayList<Map<String, String>> noitificationData = new ArrayList<Map<String, String>>();
	/**
	 * footer is the loading indicator, used as a header on first load and as a footer while
	 * paging; empty is shown as a footer when no rows came back.
	 */
	View footer = null, empty = null;
	ListView actualListView;
	/**
	 * While true, onScroll will not start another request. It is cleared when a response is
	 * applied or its JSON fails to parse, and stays set after a failed request until a refresh.
	 */
	boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		// The launching intent must carry extras with the notification_url key.
		url = getIntent().getExtras().getString("notification_url");
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.notification_list);
		mPullRefreshListView.setOnRefreshListener(this);
		footer = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loading, null, false);
		empty = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.empty, null, false);

		actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.addHeaderView(footer);
		mPullRefreshListView.setOnScrollListener(this);
		registerForContextMenu(actualListView);

		madapter = new NotificationAdapter(Notification.this, this.noitificationData);
		actualListView.setAdapter(this.madapter);
		getNotificationInfo();

	}

	/**
	 * Posts the user's credentials and the current page, asking for 10 records per page. isLoading
	 * is set first so onScroll cannot start a second request meanwhile.
	 */
	public void getNotificationInfo() {
		isLoading = true;
		// Captured so the reply can tell whether page has moved on since the request was sent.
		final int page_no = page;
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("auth_token", ((ShareData) getApplicationContext()).getAuth_token());
		params.put("mobile", ((ShareData) getApplicationContext()).getMobileNumber());
		params.put("user_id", ((ShareData) getApplicationContext()).getUser_id());
		params.put("page_no", page);
		params.put("records_per_page", "10");

		httpClient.post(url, params, new AsyncHttpResponseHandler() {

					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						// A later page that a refresh has overtaken (page is back at 1) is dropped.
						if (page_no != page) {
							return;
						}
						String result = new String(arg2);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// On page 1 old rows are dropped, so a refresh replaces the list
							// instead of appending to it.
							if (page == 1) {
								noitificationData.clear();
							}
							if (jsonObject.has("total_records")) {
								total_records = jsonObject.optInt("total_records");
							}
							// A reply without data counts as no rows.
							update_response(jsonObject.optString("data", "[]"));
						} catch (JSONException e) {
							isLoading = false;
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						// the body is null when no response was received
						String result = arg2 == null ? null : new String(arg2);
						System.out.println(result);
						// The spinners stop. isLoading stays set, so paging waits for a pull to
						// refresh instead of asking for the failed page again at once.
						mPullRefreshListView.onRefreshComplete();
						actualListView.removeHeaderView(footer);
						actualListView.removeFooterView(footer);
					}
				});
	}

	/**
	 * Parses the JSON array into maps, appends them, stops both indicators and redraws. The empty
	 * view is removed before the size check so at most one copy is attached, and it is added back
	 * only when no rows are held.
	 */
	private void update_response(String data) {
		ArrayList<Map<String, String>> notification_info = new Gson().fromJson(data, new TypeToken<ArrayList<Map<String, Object>>>() {}.getType());
		this.noitificationData.addAll(notification_info);
		mPullRefreshListView.onRefreshComplete();
		// The loading view may be a header or a footer at this point, so both removals are tried.
		actualListView.removeHeaderView(footer);
		actualListView.removeFooterView(footer);
		actualListView.removeFooterView(empty);
		isLoading = false;
		madapter.notifyDataSetChanged();
		if (noitificationData.size() == 0) {
			actualListView.addFooterView(empty);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.notification, menu);
		return true;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Do work to refresh the list here.
		Date currentDate = Calendar.getInstance().getTime();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		String formattedCurrentDate = simpleDateFormat.format(currentDate);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("Last Updated :" + formattedCurrentDate);
		// Back at page 1, the next reply clears the list, and any later-page reply still in flight
		// is dropped.
		page = 1;
		getNotificationInfo();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// For example, with firstVisibleItem 0 and 11 visible, last_item is 10. With 10 rows
		// loaded, that equals the row count, so page 2 is requested, unless a request is running
		// or total_records is 10.
		int last_item = firstVisibleItem + visibleItemCount - 1;

		if (last_item == this.noitificationData.size() && totalItemCount > 0
				&& !isLoading && total_records != last_item) {
			page++;
			actualListView.addFooterView(footer);
			getNotificationInfo();
		}

	}

}
