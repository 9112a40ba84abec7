/*
 * Shows a college timetable grid and a holiday list, both parsed from the JSON string passed in
 * the launching intent's "data" extra. onCreate stores that string, fills the holiday ListView
 * from data.holidays, wires up the segmented control and then builds the grid. Each parse helper
 * re-reads the stored string, so it must be set first. createTable draws a weekday column and a
 * grid: the grid's header row comes from data.periods_data."1".cycle_periods and its body rows
 * come from cycle_periods_allocations. The parse helpers swallow errors and return whatever rows
 * they gathered.
 */
package com.qualelix.time_table;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sysaza.kanchanbagh.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelix.widget.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "ParserError", "ParserError", "ParserError", "NewApi", "ParserError" })
public class TimeTable extends Activity implements OnCheckedChangeListener{

 RelativeLayout timeTableLayout;
 ArrayList<HashMap<String, String>> holidaysList;
 ListView hdayList;
 LinearLayout no_records_layout;
 
 String ressponseData,status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timetable);
		
		no_records_layout = (LinearLayout) findViewById(R.id.no_records);
		
		// This throws if the intent carries no extras. The string is stored before any helper runs
		// because getDataInfo and getCalenderInfo parse it again on every call.
		ressponseData = getIntent().getExtras().getString("data");
		
		timeTableLayout = (RelativeLayout) findViewById(R.id.time_layout);
		hdayList = (ListView) findViewById(R.id.holidayList);
		holidaysList = getDataInfo("holidays");
		
		// Each holiday map shows only its "name" value, in the holidayName view of a
		// holidaylistrow row.
		SimpleAdapter adapter = new SimpleAdapter(this, holidaysList, R.layout.holidaylistrow, new String[] { "name" }, new int[] { R.id.holidayName });
		hdayList.setAdapter(adapter);
		
		initializeViews();
		createTable();

	}

	
	public void initializeViews(){
		
		// The listener is attached before check() so that selecting the time tab can reach
		// onCheckedChanged and set the starting visibility.
		SegmentedGroup segmented = (SegmentedGroup) findViewById(R.id.segmented);
		segmented.setOnCheckedChangeListener(this);		
		segmented.check(R.id.timeBtn);        
		 
	}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			switch (checkedId) {
			case R.id.timeBtn:
				no_records_layout.setVisibility(View.GONE);
				timeTableLayout.setVisibility(View.VISIBLE);
				hdayList.setVisibility(View.GONE);
				break;
			case R.id.holidayBtn:
				timeTableLayout.setVisibility(View.GONE);
				// An empty holiday list shows the no-records layout instead, and the list view
				// stays hidden as the time tab left it.
				if(holidaysList.size() > 0){
					no_records_layout.setVisibility(View.GONE);
					hdayList.setVisibility(View.VISIBLE);
				}else{
					no_records_layout.setVisibility(View.VISIBLE);
				}
				
				break;
			default:
				break;
			}
		}
		
	
	
	
	
	// Parses the given response, not the stored one, and turns each object of
	// data.periods_data."1".cycle_periods into a map from its keys to string values. Any parse
	// error returns the rows built so far, which is an empty list when the path is missing.
	public ArrayList<HashMap<String, String>> getDataList(String response) {

		final ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

		try {
			JSONObject obj = new JSONObject(response);
			JSONArray peroidsArray = obj.getJSONObject("data").getJSONObject("periods_data").getJSONObject("1").getJSONArray("cycle_periods");
			
			for (int i = 0; i < peroidsArray.length(); i++) {
				JSONObject c = peroidsArray.getJSONObject(i);
				Iterator<?> iterator = c.keys();
				HashMap<String, String> map = new HashMap<String, String>();

				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					String tempStr = c.getString(key);
					map.put(key, tempStr);
				}
				dataList.add(map);
			}
		} catch (Exception e) {

		}

		return dataList;
	}
	
	
	// Only "periods_data" is handled; any other dataKey returns an empty list. Under
	// data.periods_data."1", the key equal to periodsKey (ignoring case) may be an object, where each
	// child object becomes a row and non-object children are skipped, or an array, where each
	// element becomes a row.
	private ArrayList<HashMap<String, String>> getCalenderInfo(String dataKey, String periodsKey){
		ArrayList<HashMap<String, String>> arr = new ArrayList<HashMap<String, String>>();
		try {
			JSONObject _dataObj = (new JSONObject(ressponseData)).optJSONObject("data");
		
			if(dataKey.equalsIgnoreCase("periods_data")){
				// If periods_data is absent, the chained call runs on null and the exception lands
				// in the catch, giving an empty list.
				JSONObject a = (_dataObj).optJSONObject(dataKey).optJSONObject("1");
				if(a != null){
					Iterator<?> iterator = a.keys();
					

					
						while (iterator.hasNext()) {
							String key = (String) iterator.next();
							JSONObject b = a.optJSONObject(key);
							if(b!=null && key.equalsIgnoreCase(periodsKey)){
							 Iterator<?> iterator1 = b.keys();
							 while (iterator1.hasNext()) {
								String key1 = (String) iterator1.next(); 
								JSONObject c = b.optJSONObject((key1));
								if(c!=null){
									Iterator<?> iterator2 = c.keys();
									
									HashMap<String, String> map = new HashMap<String, String>();

									while (iterator2.hasNext()) {
										String key2 = (String) iterator2.next();
										// getString turns numbers and nested values into text, so
										// every map value is a String.
										String tempStr = c.getString(key2);
										map.put(key2, tempStr);
									}

									arr.add(map);
								}
							}
							}else if(key.equalsIgnoreCase(periodsKey)) {

								// Reached when the matching value is not an object. If it is not
								// an array either, optJSONArray gives null and length() throws
								// into the catch, keeping the rows already added.
								JSONArray peroidsArray = a.optJSONArray(periodsKey);
								
								for (int i = 0; i < peroidsArray.length(); i++) {
									
									JSONObject c = peroidsArray.getJSONObject(i);
									
									Iterator<?> iterator3 = c.keys();
									
									HashMap<String, String> map = new HashMap<String, String>();

									while (iterator3.hasNext()) {
										String key3 = (String) iterator3.next();
										String tempStr = c.getString(key3);
										map.put(key3, tempStr);
									}
									
									arr.add(map);
								}
								
							}
						}
				}
			}

		} catch (Exception e) {

		}
		return arr;
	}
	
	
	// Reads the array data.<dataKey>. A missing key or bad JSON is swallowed, so the caller gets an
	// empty or partial list.
	private ArrayList<HashMap<String, String>> getDataInfo(String dataKey){
		ArrayList<HashMap<String, String>> arr = new ArrayList<HashMap<String, String>>();
		try {
			JSONObject _dataObj = (new JSONObject(ressponseData)).optJSONObject("data");

				JSONArray temArr = _dataObj.optJSONArray(dataKey);
				for (int i = 0; i < temArr.length(); i++) {
					JSONObject c = temArr.getJSONObject(i);
					Iterator<?> iterator1 = c.keys();
					HashMap<String, String> map = new HashMap<String, String>();
					while (iterator1.hasNext()) {
						String key = (String) iterator1.next();
						String tempStr = c.getString(key);
						map.put(key, tempStr);
					}

					arr.add(map);
				}
		} catch (Exception e) {

		}
		
		return arr;
	}
	
	
	// Builds a weekday column in side_layout and the period grid in table_layout. Both use a 120
	// px header row and 100 px day rows, so row i of one matches row i of the other in height. The
	// two match only by position, because weekday i-1 and allocation key i are never compared.
	@SuppressWarnings("unchecked")
	private void createTable(){
		try{
		 	
		 	HashMap<String, String> tempObj;
			ArrayList<HashMap<String, String>> weekDaysInfo = getDataInfo("weekdays");
			
			// These sizes are raw pixels.
			TableRow.LayoutParams firstParams = new TableRow.LayoutParams(120, 120);
			TableRow.LayoutParams itemParams0 = new TableRow.LayoutParams(120, 100);
			
			TableLayout side = (TableLayout) findViewById(R.id.side_layout);

			// One extra row holds the blank corner cell above the weekday names, so 5 weekdays
			// give 6 rows, each followed by a 1 px divider.
			for (int i = 0; i < weekDaysInfo.size()+1; i++) {
				
				TableRow row = new TableRow(this);
				row.setGravity(Gravity.CENTER_HORIZONTAL);
				
				TextView label = new TextView(this);
				label.setTextColor(getResources().getColor(R.color.black));
				label.setTypeface(Typeface.DEFAULT_BOLD);
				label.setGravity(Gravity.CENTER);
				
				if (i == 0) {
					row.addView(label, firstParams);
				}else {
					

					tempObj = weekDaysInfo.get(i-1);
					label.setText(tempObj.get("name"));
					
					row.addView(label,itemParams0);
				}
				side.addView(row);
				
				View view = new View(this);
				view.setBackgroundColor(getResources().getColor(R.color.cal_divider));
				view.setLayoutParams(new LinearLayout.LayoutParams(120, 1));
				side.addView(view);
					
			}
			
			
			
			TableRow.LayoutParams itemParams = new TableRow.LayoutParams(175, 100);
			TableRow.LayoutParams itemParamsnew = new TableRow.LayoutParams(175, 120);
		 	
			TableLayout table = (TableLayout) findViewById(R.id.table_layout);
			// Stretching lets columns widen past 175 px to fill the table's width.
			table.setStretchAllColumns(true);
			Map<String, Object> tempObj1 = null;
		 	
		 	
		 	try{
		 		
		 		// period allocations keyed by row number, each a map keyed by column number
		 		JSONObject json = new JSONObject(ressponseData);
		 		// Read as a string and handed to Gson, which turns a JSON object into nested Maps.
		 		// If anything on this path fails, tempObj1 stays null and size() below throws into
		 		// the outer catch, so only the weekday column is drawn.
		 		String time_table = json.optJSONObject("data").optJSONObject("periods_data").optJSONObject("1").optString("cycle_periods_allocations");
				Object obj = new Gson().fromJson(time_table, new TypeToken<Object>() {}.getType());
				
				tempObj1 = (Map<String, Object>) obj;
				
				
		 	}catch(Exception e){ }
		 	
		 	
		 	
			ArrayList<HashMap<String, String>> peroidsInfo = getCalenderInfo("periods_data", "cycle_periods");

			// Row 0 is the header, and rows 1..n read allocation keys "1".."n". For example, two
			// allocation entries give three rows, and in each body row column j shows the value
			// under key j+1.
			for (int i = 0; i < tempObj1.size()+1; i++) {
				
				TableRow row = new TableRow(this);
				row.setGravity(Gravity.CENTER_HORIZONTAL);
					// One row a day and one cell a period.
					for (int j = 0; j < peroidsInfo.size(); j++) {
					
					TextView label = new TextView(this);
					label.setTextColor(getResources().getColor(R.color.black));
					label.setGravity(Gravity.CENTER);
					
					if (i == 0) {
						
						HashMap<String, String> tempData = peroidsInfo.get(j);
						label.setText((tempData.get("period_label")+"\n"+tempData.get("time_label")).trim());
						label.setTypeface(Typeface.DEFAULT_BOLD);
						row.addView(label,itemParamsnew);
						
					}else {
						
 						
						// Each cell value must be a JSON string present under its column key. A
						// missing key or a non-string value throws, and the outer catch stops the
						// table at that row.
						Map<String, String> tempData = (Map<String, String>) tempObj1.get(String.valueOf(i));
						label.setText(tempData.get(String.valueOf(j+1)).trim());
						row.addView(label,itemParams);
					
					}
					
					View view = new View(this);
					view.setBackgroundColor(getResources().getColor(R.color.cal_divider));
					// A 1 px divider follows every cell and stretches to the row's height.
					view.setLayoutParams(new TableRow.LayoutParams(1,TableLayout.LayoutParams.MATCH_PARENT));
					row.addView(view);
					
				}
				table.addView(row);
				
				View view = new View(this);
				view.setBackgroundColor(getResources().getColor(R.color.cal_divider));
				// A full-width 1 px divider goes under each row.
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				table.addView(view);
			}
			
			
			


		}catch(Exception e){
			e.printStackTrace();
		 }
			
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the inflated time_table menu be shown.
		getMenuInflater().inflate(R.menu.time_table, menu);
		return true;
	}	
	
}
