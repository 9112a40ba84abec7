/*
 * Builds the contact screen from the "data" intent extra, a JSON string whose "data" field holds
 * an array of groups, each group an array of row objects. Each group is flattened into one list
 * with its rows in numeric order_num order, followed by a separator map carrying only a "line"
 * key. The flat list goes to contact_us_adapter, which tells separators from contact rows by that
 * key. The screen is locked to portrait.
 */
package com.qualelix.contact_us;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ListView;

import com.sysaza.kanchanbagh.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		String data = getIntent().getExtras().getString("data");

		String response_data = null;
		try {
			JSONObject _dataObject = new JSONObject(data);
			// Only the text of the "data" field is kept here; it is parsed again by Gson below.
			response_data = _dataObject.optString("data");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// With Object as the element type, Gson turns JSON arrays into lists and JSON objects into
		// maps, which is what the list and map casts in the loop rely on.
		ArrayList<Object> obj = new Gson().fromJson(response_data, new TypeToken<ArrayList<Object>>() {
		}.getType());

		ArrayList<Object> tempdata = new ArrayList<Object>();

		// each group's rows in order_num order, followed by a separator line
		for (int i = 0; i < obj.size(); i++) {
			ArrayList<Object> datainfo = (ArrayList<Object>) obj.get(i);
			ArrayList<String> dataObj = new ArrayList<String>();
			for (int oIndex = 0; oIndex < datainfo.size(); oIndex++) {
				Map<String, String> temp = (Map<String, String>) datainfo.get(oIndex);
				dataObj.add(temp.get("order_num"));
			}

			// order_num values are sorted as numbers. Every row needs an order_num.
			Collections.sort(dataObj, new Comparator<String>() {
				public int compare(String a, String b) {
					return Integer.valueOf(a).compareTo(Integer.valueOf(b));
				}
			});
			for (int oIndex = 0; oIndex < dataObj.size(); oIndex++) {

				// Each sorted value adds every row with a matching order_num. A value that rows
				// share is in the list once per row, so its repeats are skipped.
				if (oIndex > 0 && dataObj.get(oIndex).equals(dataObj.get(oIndex - 1))) {
					continue;
				}
				for (int sortIndex = 0; sortIndex < datainfo.size(); sortIndex++) {
					Map<String, String> temp = (Map<String, String>) datainfo.get(sortIndex);

					// For example, order_num values "10", "2", "2" sort to "2", "2", "10": the
					// first "2" adds both rows with that number, the second is skipped, then the
					// "10" row is added.
					String sortOrderNo = dataObj.get(oIndex);
					String orderNo = temp.get("order_num");
					if (orderNo.equalsIgnoreCase(sortOrderNo)) {
						tempdata.add(temp);
					}
				}
			}
			// A fresh map per group, so every separator is its own entry in the list.
			Map<String, String> addLineView = new HashMap<String, String>();
			addLineView.put("line", "1");

			tempdata.add(addLineView);

		}

		contact_us_adapter listadapter = new contact_us_adapter(this, tempdata);
		ListView listView = (ListView) findViewById(R.id.contact_listview);
		listView.setFocusableInTouchMode(true);
		listView.setAdapter(listadapter);
	}
}
