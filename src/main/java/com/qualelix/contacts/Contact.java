/*
 * Shows the user's contacts in a pull-to-refresh list, loaded 20 at a time from the contact URL,
 * and opens a contact's details or the add form. callWebserivce posts for the page held in page.
 * updateResponse parses the reply, keeps the add and delete URLs from menu_details, and either
 * replaces the rows in contacts (for page 1) or appends to them. contacts is the list the adapter
 * shows. onScroll asks for the next page when the last contact is visible, and onRefresh starts
 * again from page 1. The shared isLoading and loadFailed flags keep one request at a time and stop
 * retries after a failure until the user scrolls.
 */
package com.qualelix.contacts;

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
import com.qualelix.share.ShareData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class Contact extends Activity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener {

	private PullToRefreshListView mPullRefreshListView;
	/**
	 * One map of field name to value per contact; the adapter holds this same list, so changes
	 * show only after notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, String>> contacts = new ArrayList<HashMap<String, String>>();
	ContactsAdapter madapter;
	ListView actualListView;
	/**
	 * Filled from menu_details in each successful reply, so they are null until the first page has
	 * loaded.
	 */
	String addContact_url;
	String contact_url;
	String deleteContact_url;
	/**
	 * Number of the page last asked for, starting at 1; records_per_page in the request and the 20
	 * in updateResponse's catch must stay equal.
	 */
	int page = 1;
	/**
	 * Total the server reports; onScroll stops paging once the last visible index equals it.
	 */
	int total_records = 0;
	boolean isLoading = false;
	// Set when a request fails and cleared when the user scrolls, so that the layout after the
	// loading view is removed does not ask for the failed page again by itself.
	boolean loadFailed = false;
	/**
	 * One loading view, used as a header during the first load and as a footer while paging;
	 * updateResponse removes it from both places.
	 */
	View footer = null;
	View empty = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts);
		contact_url = getIntent().getExtras().getString("contact_url");
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.contact_list);
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnScrollListener(this);
		actualListView = mPullRefreshListView.getRefreshableView();
		footer = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.loading, null, false);
		empty = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.empty, null, false);
		// Shows the loading view above the list until the first reply arrives.
		actualListView.addHeaderView(footer, null, false);

		actualListView.setOnItemClickListener(this);
		registerForContextMenu(actualListView);
		madapter = new ContactsAdapter(this, contacts);
		actualListView.setAdapter(madapter);
		callWebserivce();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void callWebserivce() {
		// Set before posting and cleared in both callbacks, so onScroll starts no second request
		// while this one runs.
		isLoading = true;
		RequestParams params = new RequestParams();
		params.put("auth_token",
				((ShareData) this.getApplicationContext()).getAuth_token());
		params.put("mobile",
				((ShareData) this.getApplicationContext()).getMobileNumber());
		params.put("user_id",
				((ShareData) this.getApplicationContext()).getUser_id());
		params.put("page_no", page);
		params.put("records_per_page", "20");

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(contact_url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				isLoading = false;
				try {
					String str_response = new String(responseBody, "UTF-8");
					updateResponse(str_response);
				} catch (Exception e) {
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				try {
					isLoading = false;
					// An empty reply can't be read, so updateResponse ends the loading.
					updateResponse("");
					String str_response = new String(responseBody, "UTF-8");
					System.out.println(str_response);
				} catch (Exception e) {
				}

			}

		});

	}

	private void updateResponse(String str_response) {

		try {
			JSONObject dataObject = new JSONObject(str_response);
			// A response without menu_details throws here. The catch then ends the loading as a
			// failed request does, and the list is left as it was.
			addContact_url = dataObject.optJSONObject("menu_details").optString("url");
			deleteContact_url = dataObject.optJSONObject("menu_details").optString("url1");
			if (dataObject.has("total_records")) {
				total_records = dataObject.optInt("total_records");
			}

			// The data array becomes one map per contact.
			ArrayList<HashMap<String, String>> recent_contacts = new Gson()
					.fromJson(dataObject.optString("data"),
							new TypeToken<ArrayList<HashMap<String, Object>>>() {
							}.getType());
			// Page 1 replaces the rows, as on first load or pull to refresh; later pages append.
			if (page == 1) {
				contacts.clear();
			}
			contacts.addAll(recent_contacts);
			// Ends the pull animation and takes the loading view off, whether it was added as
			// header or footer.
			mPullRefreshListView.onRefreshComplete();
			actualListView.removeHeaderView(footer);
			actualListView.removeFooterView(footer);
			actualListView.removeFooterView(empty);
			madapter.notifyDataSetChanged();
			// With no rows, the empty view is shown as a non-selectable footer; it was removed
			// just above, so it is never added twice.
			if (contacts.size() == 0) {
				actualListView.addFooterView(empty, null, false);
			}
		} catch (Exception e) {
			// The list keeps its rows, and the page goes back to the last one it holds (20 rows a
			// page), so the next scroll asks again for the page that failed.
			loadFailed = true;
			// For example, with 40 rows held after page 3 failed, (40 + 19) / 20 = 2, and the next
			// load moves it back to 3; with no rows it stays 1.
			page = Math.max(1, (contacts.size() + 19) / 20);
			mPullRefreshListView.onRefreshComplete();
			actualListView.removeHeaderView(footer);
			actualListView.removeFooterView(footer);
			madapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are taken as one ahead of contacts, so 1 is subtracted before indexing.
		HashMap<String, String> passData = contacts.get(position - 1);
		// ViewContact receives the row map and all three URLs, so it can edit and delete without a
		// further request from here.
		Intent in = new Intent(this, ViewContact.class);
		in.putExtra("editcontact_url", addContact_url);
		in.putExtra("contact_url", contact_url);
		in.putExtra("deletecontact_url", deleteContact_url);
		in.putExtra("details", passData);
		startActivity(in);
	}

	public void addBtnClicked(View v) {

		Intent in = new Intent(this, AddContact.class);
		in.putExtra("addcontact_url", addContact_url);
		in.putExtra("contact_url", contact_url);
		startActivity(in);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Stamps the pull header with the refresh time as day-month-year and time.
		Date currentDate = Calendar.getInstance().getTime();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		String formattedCurrentDate = simpleDateFormat.format(currentDate);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"Last Updated :" + formattedCurrentDate);

		// Restarting at page 1 makes updateResponse replace the rows instead of appending.
		page = 1;
		callWebserivce();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any change of scroll state clears a failure, letting onScroll try the failed page again.
		loadFailed = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Index of the last visible item: with 20 contacts, 12 first visible and 9 visible, 12 + 9
		// - 1 = 20 equals the row count, so page 2 is requested unless total_records is 20.
		int totalVisibleCount = (firstVisibleItem + visibleItemCount) - 1;
		if (totalVisibleCount == contacts.size() && totalItemCount > 0 && !isLoading
				&& !loadFailed && total_records != totalVisibleCount) {
			// The page is advanced before the request and goes back if the request fails.
			page++;
			actualListView.addFooterView(footer, null, false);
			callWebserivce();
		}

	}

}
