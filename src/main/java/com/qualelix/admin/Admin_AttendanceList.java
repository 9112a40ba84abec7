/*
 * Lists the students of one section (sec_id), fetched from the path handed over by the attendance
 * charts, and opens a student's profile on tap. onCreate starts the request, then sets up the
 * pull-to-refresh list with a loading view as a non-selectable header. Replies go through
 * updateResponse, which adds the rows, removes the loading view, ends the refresh and shows the
 * empty view when there are no rows. A successful reply also sets student_profile_url, which item
 * taps pass to Profile.
 */
package com.qualelix.admin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sysaza.kanchanbagh.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.neopixl.pixlui.components.textview.TextView;
import com.qualelix.profile.Profile;
import com.qualelix.share.ShareData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class Admin_AttendanceList extends Activity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener<ListView>,AbsListView.OnScrollListener{
	ListView actualListView;
	private PullToRefreshListView  mPullRefreshListView;
	Admin_AttendanceListAdapter madapter; 
	String attendace_list_url=null;
	/**
	 * Only the base ws_api/ path until a successful reply appends the server's
	 * student_profile_url.
	 */
	String student_profile_url=null;
	boolean isLoading = false;
	View footer=null;
	View empty=null;
	String sec_id="";
	
	/**
	 * Rows as parsed by Gson, each a map; the adapter is built on this list, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	ArrayList<Object> attendanceData = new ArrayList<Object>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_attendacelist);
		attendace_list_url = ((ShareData) getApplicationContext()).getBase_url() + "ws_api/"
				+ getIntent().getStringExtra("atd_list_url");
		student_profile_url =((ShareData) getApplicationContext()).getBase_url() + "ws_api/";
		sec_id= getIntent().getStringExtra("sec_id");
		get_attendance_list();
		TextView title = (TextView)findViewById(R.id.admin_attendancetxt);
		title.setText(getIntent().getStringExtra("ttl_txt"));
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.attendance_list);
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnScrollListener(this);
		actualListView = mPullRefreshListView.getRefreshableView();
		footer = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.loading, null, false);
		empty = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.empty, null, false);
		// The loading view is shown as a header only during the first request; updateResponse
		// removes it.
		actualListView.addHeaderView(footer, null, false);
		actualListView.setOnItemClickListener(this);
		registerForContextMenu(actualListView);
		madapter = new Admin_AttendanceListAdapter(this,attendanceData);
		actualListView.setAdapter(madapter);
		
	
	}
	
	/**
	 * Posts the auth token, college id and sec_id; the first load and each refresh both come
	 * through here.
	 */
	private void get_attendance_list() {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("auth_token", ((ShareData) getApplicationContext()).getAuth_token());
		params.put("college_id", ((ShareData) getApplicationContext()).getCollege_id());
		params.put("sec_id",sec_id);
		client.post(attendace_list_url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] arg2) {
				try {
					String response = new String(arg2);
					JSONObject json = new JSONObject(response);
					// Only a 'success' reply clears the rows, so an error status, a parse error or
					// a failed refresh keeps the rows already listed.
					if (json.optString("statusCode").equalsIgnoreCase("success")) {
						student_profile_url = ((ShareData) getApplicationContext()).getBase_url() + "ws_api/"
								+ json.optString("student_profile_url");
						// The first load and a refresh both bring the whole list.
						attendanceData.clear();
						updateResponse(json.optString("data"));
					}else{
						updateResponse("");
					}
					System.out.println(response);
				} catch (Exception e) {
					updateResponse("");
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				updateResponse("");
			}
		});
	}
	
	/**
	 * An error status, an unreadable reply or a failed request passes empty data here, which adds
	 * no rows. The loading header is then removed, and the empty view appears as a footer when there
	 * are no rows.
	 */
	private void updateResponse(String data) {
		try {
			ArrayList<Object> tempData = new Gson()
					.fromJson(data, new TypeToken<ArrayList<Object>>() {
					}.getType());
			if (tempData != null)
				attendanceData.addAll(tempData);
			mPullRefreshListView.onRefreshComplete();
			actualListView.removeHeaderView(footer);
			actualListView.removeFooterView(footer);
			// The empty view is removed before it may be added again, so repeated refreshes never
			// stack copies.
			actualListView.removeFooterView(empty);
			madapter.notifyDataSetChanged();
			if (attendanceData.size() == 0) {
				actualListView.addFooterView(empty, null, false);
				
			}
		} catch (Exception e) {

		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Stamps the pull header with the refresh time in dd-MM-yyyy HH:mm:ss form and reloads the
	 * whole list; the loading header is not shown again.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Date currentDate = Calendar.getInstance().getTime();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"dd-MM-yyyy HH:mm:ss");
		String formattedCurrentDate = simpleDateFormat.format(currentDate);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"Last Updated :" + formattedCurrentDate);
		
		get_attendance_list();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {

		// position is shifted by one because of the header view
		Map<String, String> dataInfo = (Map<String, String>) attendanceData
				.get(position - 1);
		((ShareData) getApplicationContext()).setUser_id(dataInfo.get("user_id"));

		// The row's user_id is stored in the shared application data, and the intent carries only
		// the profile URL.
		Intent intent = new Intent(Admin_AttendanceList.this, Profile.class);
		intent.putExtra("profile_url", student_profile_url);
		startActivity(intent);

	}
}
