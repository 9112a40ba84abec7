/*
 * Shows fee statistics as a drill-down of pie charts. Data is fetched only after both dates are
 * picked: the range and session values from ShareData are posted to the URL from the intent. The
 * JSON "data" is parsed by Gson into feeData, and stage 1 is drawn. Tapping a slice of the main
 * chart moves one stage deeper using that slice's id, and adds a breadcrumb TextView to
 * title_layout. Tapping a breadcrumb redraws its stage and removes later breadcrumbs.
 * current_stage, ids and the breadcrumb view ids (button_id + stage) are shared state that must
 * stay in step.
 */
package com.qualelix.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysaza.kanchanbagh.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Legend;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qualelix.share.ShareData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class Admin_Fee extends Activity implements OnChartValueSelectedListener,View.OnClickListener ,DatePickerDialog.OnDateSetListener,DatePicker.OnDateChangedListener{
	
	PieChart mChart, pChart1, pChart2, pChart3;
	TextView fastfacts_txtview, fee_paid_txtview, not_paid_txtview,
			all_students_txtview;
	RelativeLayout title_layout;
	/**
	 * Both date fields open this one dialog; is_start_date decides which field the picked date
	 * fills.
	 */
	final int DATE_PICKER_ID = 1111;
	LinearLayout norecords_layout;
	String fee_url = null;
	/**
	 * no_stages is the deepest stage the server reports. Breadcrumb views get id button_id +
	 * stage, so the college button is 9001 and the stage 2 crumb is 9002.
	 */
	int no_stages = 0, current_stage = 0, button_id = 9000;
	/**
	 * Gson tree of the response "data": keys "stage_1", "stage_2" and so on. Stage 1 holds its
	 * charts directly; deeper stages are keyed by the parent slice's id.
	 */
	Map<String, Object> feeData = new HashMap<String, Object>();
	/**
	 * Slice ids of the main chart in slice order, so a tapped Entry's x index looks up its id in
	 * onValueSelected.
	 */
	ArrayList<String> ids = new ArrayList<String>();

	/**
	 * Fallback two-colour palettes for rings 1, 2 and 3 when an entry carries no colour.
	 */
	int C1[] = { Color.parseColor("#6FA344"), Color.parseColor("#AACF89") };
	int C2[] = { Color.parseColor("#AC3C1C"), Color.parseColor("#2C3A6E") };
	int C3[] = { Color.parseColor("#AD1D24"), Color.parseColor("#ED7477") };
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	boolean is_start_date = false;
	TextView start_date_txtview, end_date_txtview;
	/**
	 * Stored as yyyy-MM-dd and empty until picked; they are sent as from_date and to_date, and
	 * get_fee runs only when both are set.
	 */
	String startDate = "", endDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.admin_fee);
		start_date_txtview = (TextView) findViewById(R.id.start_date);
		start_date_txtview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.arrow_dwn, 0);
		start_date_txtview.setOnClickListener(this);
		end_date_txtview = (TextView) findViewById(R.id.end_date);
		end_date_txtview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.arrow_dwn, 0);
		end_date_txtview.setOnClickListener(this);
		// get the fee url
		fee_url = getIntent().getStringExtra("url");
		// get reference of layout to hide it, when no fee data is there
		norecords_layout = (LinearLayout) findViewById(R.id.norecords);
		// get college name
		String college_name = getIntent().getStringExtra("college_name");
		// get reference of layout for adding buttons
		title_layout = (RelativeLayout) findViewById(R.id.fee_btn_layout);
		// add button with college_name
		add_button(college_name, 1, "0");
		// initalize four pie charts
		mChart = (PieChart) findViewById(R.id.pie_chart);
		pChart1 = (PieChart) findViewById(R.id.pie_chart1);
		pChart2 = (PieChart) findViewById(R.id.pie_chart2);
		pChart3 = (PieChart) findViewById(R.id.pie_chart3);
		// get reference for TextView to hide & show
		fastfacts_txtview = (TextView) findViewById(R.id.fastfactstxtview);
		fee_paid_txtview = (TextView) findViewById(R.id.fee_paid);
		all_students_txtview = (TextView) findViewById(R.id.all_students);
		not_paid_txtview = (TextView) findViewById(R.id.not_paid);
		// current date
		  final Calendar c = Calendar.getInstance();
		// Today's date seeds the date dialog and bounds the picker in onDateChanged.
		currentYear = c.get(Calendar.YEAR);
		currentMonth = c.get(Calendar.MONTH);
		currentDay = c.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * make a service call to get fee data
	 */
	private void get_fee() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Session values come from the Application object, so it must be a ShareData instance.
		params.put("auth_token", ((ShareData) getApplicationContext()).getAuth_token());
		params.put("college_id", ((ShareData) getApplicationContext()).getCollege_id());
		params.put("from_date", startDate);
		params.put("to_date", endDate);
		params.put("mobile", ((ShareData) getApplicationContext()).getMobileNumber());

		client.post(fee_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					// The response body is decoded with the platform default charset before JSON
					// parsing.
					String response = new String(responseBody);
					JSONObject json = new JSONObject(response);
					// check status code
					if (json.optString("statusCode")
							.equalsIgnoreCase("error")) {
						// hide all the views, if there is no data to load
						mChart.setVisibility(View.GONE);
						pChart1.setVisibility(View.GONE);
						pChart2.setVisibility(View.GONE);
						pChart3.setVisibility(View.GONE);
						title_layout.setVisibility(View.GONE);
						fastfacts_txtview.setVisibility(View.GONE);
						fee_paid_txtview.setVisibility(View.GONE);
						all_students_txtview.setVisibility(View.GONE);
						not_paid_txtview.setVisibility(View.GONE);
						norecords_layout.setVisibility(View.VISIBLE);
					} else {
						// show all the views, if there data to load
						if (mChart != null) {
							mChart.setVisibility(View.VISIBLE);
						}
						if (pChart1 != null) {
							pChart1.setVisibility(View.VISIBLE);
						}
						if (pChart2 != null) {
							pChart2.setVisibility(View.VISIBLE);
						}
						if (pChart3 != null) {
							pChart3.setVisibility(View.VISIBLE);
						}

						title_layout.setVisibility(View.VISIBLE);
						fastfacts_txtview.setVisibility(View.VISIBLE);
						fee_paid_txtview.setVisibility(View.VISIBLE);
						 not_paid_txtview.setVisibility(View.VISIBLE);
						 all_students_txtview.setVisibility(View.VISIBLE);
						norecords_layout.setVisibility(View.GONE);
						// get the no of stages from fee data
						if (json.optJSONObject("data").has("no_of_stages")) {
							// The stage count caps how deep onValueSelected lets the user drill.
							no_stages = json.optJSONObject("data").optInt(
									"no_of_stages");
						}
						// get the actual fee data
						if (json.has("data")) {
							feeData.clear();
							// With Map<String,Object>, Gson turns nested objects into maps and
							// arrays into lists; initialise_graph casts those back.
							feeData = new Gson().fromJson(
									json.optString("data"),
									new TypeToken<Map<String, Object>>() {
									}.getType());
						}
						// A fresh response always restarts at stage 1 and drops every crumb after
						// the college button (ids above 9001) before drawing.
						current_stage = 1;
						remove_buttons(button_id + 1);
						initialise_graph(current_stage, "0");
					}
					System.out.println(response);
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});
	}

	/**
	 * initalize graph with particular stage and key
	 * 
	 * @param stage
	 * @param id
	 */
	private void initialise_graph(int stage, String id) {
		ArrayList<Map<String, String>> main_graph_data;
		ArrayList<Map<String, String>> fast_main_graph_data;
		ArrayList<Map<String, String>> fast_facts_graph_data;
		// Stage data lives under "stage_" + stage, e.g. "stage_2".
		Object stageObj = feeData.get("stage_" + stage);

		Map<String, Object> stageMap;
		// Stage 1 holds main_data directly. A deeper stage nests it under the parent id: stage 2
		// with id "7" reads feeData["stage_2"]["7"]["main_data"].
		if (stage == 1) {
			stageMap = (Map<String, Object>) stageObj;
			main_graph_data = (ArrayList<Map<String, String>>) stageMap.get("main_data");
		} else {
			stageMap = (Map<String, Object>) stageObj;
			stageMap = (Map<String, Object>) stageMap.get(id);
			main_graph_data = (ArrayList<Map<String, String>>) stageMap.get("main_data");
		}
		// get fast facts data from main data
		Map<String, Object> fast_facts_data = (Map<String, Object>) stageMap.get("fast_facts_data");
		fast_main_graph_data = (ArrayList<Map<String, String>>) fast_facts_data.get("main_data");
		fast_facts_graph_data = (ArrayList<Map<String, String>>) fast_facts_data.get("legend_data");
		// Position 0 is the plain main pie; positions 1 to 3 are the rings, which share data but
		// differ in palette and centre text.
		initalize_pie_chart(mChart, false, 0, main_graph_data,
				new ArrayList<Map<String, String>>());
		initalize_pie_chart(pChart1, true, 1, fast_facts_graph_data,
				fast_main_graph_data);
		initalize_pie_chart(pChart2, true, 2, fast_facts_graph_data,
				fast_main_graph_data);
		initalize_pie_chart(pChart3, true, 3, fast_facts_graph_data,
				fast_main_graph_data);
	}

	/**
	 * initalize pie chart
	 * 
	 * @param mChart
	 * @param ishalo
	 * @param position
	 * @param entries
	 * @param centerEntries
	 */
	private void initalize_pie_chart(PieChart mChart, boolean ishalo,
			int position, ArrayList<Map<String, String>> entries,
			ArrayList<Map<String, String>> centerEntries) {

		// Rings are donuts with a white 50% hole. Only ring 2 draws a legend, so the three rings
		// show a single shared legend.
		if (ishalo) {
			mChart.setHoleRadius(50f);
			if (position == 1) {
				mChart.setDrawLegend(false);
				mChart.setCenterText("");
			} else if (position == 2) {
				mChart.setDrawLegend(true);
				mChart.setCenterText("");
			} else {
				mChart.setDrawLegend(false);
				mChart.setCenterText("");
			}
			mChart.setHoleColor(Color.WHITE);
			mChart.setDrawYValues(false);
		} else {
			mChart.setHoleColor(Color.TRANSPARENT);
			mChart.setHoleRadius(0f);
			mChart.setCenterText("");
			mChart.setDrawYValues(true);
			mChart.setDrawLegend(true);
		}
		mChart.setDescription("");
		mChart.setDrawCenterText(ishalo);
		mChart.setDrawHoleEnabled(ishalo);
		mChart.setRotationAngle(0);
		mChart.setDrawXValues(false);
		// enable rotation of the chart by touch
		mChart.setRotationEnabled(true);
		mChart.setUsePercentValues(true);
		// Only the main chart reports slice taps, so drilling down starts only from it.
		if (position == 0)
			mChart.setOnChartValueSelectedListener(this);
		setData(100, mChart, ishalo, position, entries, centerEntries);

		mChart.animateXY(1500, 1500);

		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(5f);
	}

	/**
	 * set data for chart
	 * 
	 * @param range
	 * @param mChart
	 * @param ishalo
	 * @param pos
	 * @param entries
	 * @param centerEntries
	 */
	private void setData(float range, PieChart mChart, boolean ishalo, int pos,
			ArrayList<Map<String, String>> entries,
			ArrayList<Map<String, String>> centerEntries) {

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Integer> colors = new ArrayList<Integer>();

		// ids is reset only when the main chart is redrawn, so its ids start at index 0.
		if (pos == 0) {
			ids.clear();
		}
		int total = 0;
		for (int i = 0; i < entries.size(); i++) {
			Map<String, String> temp = entries.get(i);
			String val = "";
			// Entries with a percentage are main-chart slices and are drawn only if they carry an
			// id. For [A id 3, B no id, C id 5], xVals becomes [A, C] and ids becomes [3, 5], so
			// tapping C (x index 1) yields 5.
			if (temp.containsKey("percentage")) {
				// add id only if stage id is not null
				if (temp.get("id") != null) {
					ids.add(temp.get("id"));
					val = String.valueOf(temp.get("percentage"));
				} else
					continue;
			} else {
				// Entries without a percentage use no_of_students. Ring 2 also sums these counts
				// for its centre text.
				val = String.valueOf(temp.get("no_of_students"));
				if (pos == 2) {
					total += Integer.parseInt(val);
				}
			}
			// The x index is the count of labels already added, so it stays contiguous even when
			// entries are skipped.
			yVals1.add(new Entry(Float.parseFloat(val), xVals.size()));
			xVals.add(temp.get("name"));
			if (temp.containsKey("color")) {
				// Colour is an "r,g,b" string: "255, 0, 10" gives Color.rgb(255,0,10). Missing
				// parts stay 0, and parts after the third overwrite blue.
				String clrs = temp.get("color").trim();
				String[] colrs = clrs.split(",");
				int r = 0, g = 0, b = 0, k = 0;
				for (String s : colrs) {
					String str = s.trim();
					if (k == 0)
						r = Integer.parseInt(str);
					else if (k == 1)
						g = Integer.parseInt(str);
					else
						b = Integer.parseInt(str);
					k++;
				}
				colors.add(Color.rgb(r, g, b));
			} else {
				// Without a color, each ring takes the entry's index into its own two-color
				// palette, starting again after two.
				if (pos == 1) {
					colors.add(C1[i % C1.length]);
				} else if (pos == 2) {
					colors.add(C2[i % C2.length]);
				} else {
					colors.add(C3[i % C3.length]);
				}

			}
		}

		// Ring 2's centre shows its summed total. Rings 1 and 3 show the first and second
		// fast-facts main_data counts. The main chart keeps the empty centre set earlier.
		if (pos == 2) {
			mChart.setCenterText(String.valueOf(total));
		} else if (pos == 1) {
			Map<String, String> temp = centerEntries.get(0);
			mChart.setCenterText(temp.get("no_of_students"));
		} else if (pos == 3) {
			Map<String, String> temp = centerEntries.get(1);
			mChart.setCenterText(temp.get("no_of_students"));
		}
		PieDataSet set1 = new PieDataSet(yVals1, "");
		set1.setSliceSpace(0f);
		set1.setColors(colors);
		PieData data = new PieData(xVals, set1);
		mChart.setData(data);
		// undo all highlights

		mChart.highlightValues(null);
		mChart.invalidate();
	}

	/**
	 * add buttons dynamically with val as its text
	 * 
	 * @param val
	 */
	private void add_button(String val, int tag, String id) {
		// Looks up the previous stage's crumb (id button_id + tag - 1). When it exists, the new
		// crumb gets a left arrow and sits to its right. The college crumb (tag 1) has none.
		TextView temp_btn = (TextView) findViewById(button_id + (tag - 1));
		TextView b = new TextView(this);
		b.setBackgroundColor(Color.TRANSPARENT);
		b.setTextSize(14);
		b.setText(val);
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		b.setTypeface(custom_font);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The id encodes the stage and the tag holds the parent id as an Integer, which onClick
		// reads back. The id string must be numeric, or parseInt throws.
		b.setId(button_id + tag);
		b.setTag(Integer.parseInt(id));

		if (temp_btn != null) {
			int btnId = temp_btn.getId();
			b.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_left, 0,
					0, 0);
			params.addRule(RelativeLayout.RIGHT_OF, btnId);

		}
		b.setOnClickListener(this);
		title_layout.addView(b, params);

	}

	/**
	 * removing buttons dynamically
	 * 
	 * @param id
	 *            - starting index of the button
	 */
	private void remove_buttons(int id) {
		// Walks upward from the id after the given one and removes each matching crumb. The loop
		// runs once more than the current child count.
		int temp = id;
		for (int i = 0, n = title_layout.getChildCount(); i <= n; i++) {
			temp += 1;
			TextView tv = (TextView) findViewById(temp);
			if (tv != null)
				title_layout.removeView(tv);
		}
		// When trimming back to the college crumb, its compound drawables are cleared.
		if (id - button_id == 1) {
			TextView tv = (TextView) findViewById(id);
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	// CLICK LISTENER FOR BUTTONS
	public void onClick(View view) {
		
		if(view.getId()==R.id.start_date){
			is_start_date = true;
			showDialog(DATE_PICKER_ID);
			
		}else if (view.getId()==R.id.end_date) {
			is_start_date = false;
			showDialog(DATE_PICKER_ID);
		}else{
		// Crumb taps are ignored until fee data has loaded.
		if (feeData.size() != 0) {
			// Any view other than the two date fields reaching this branch is treated as a crumb
			// TextView.
			TextView tv = (TextView) view;
			// return id of the button selected
			int id = tv.getId();
			// return tag of the button selected
			int tag = (Integer) tv.getTag();
			// set the current stage
			current_stage = id - button_id;
			initialise_graph(id - button_id, String.valueOf(tag));
			// remove all the buttons which appears after this button
			remove_buttons(id);
		}
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dpd = null;
		switch (id) {
		case DATE_PICKER_ID:
			// showDialog creates the dialog once per id and reuses it, so it is seeded with
			// today's date only on first use.
			dpd = new DatePickerDialog(this,this, currentYear, currentMonth,
					currentDay);
			break;
		}
		return dpd;
	}
	@Override
	public void onValueSelected(Entry e, int dataSetIndex) {
        // Advances one stage. The tapped slice's label becomes the new crumb and its id selects
        // the next stage's data, e.g. stage 1 → stage 2 with crumb 9002.
        current_stage+=1;
        if(current_stage<=no_stages){
        	add_button(mChart.getXValue(e.getXIndex()), current_stage,ids.get(e.getXIndex()));
        	initialise_graph(current_stage,ids.get(e.getXIndex()));
        }
	}

	@Override
	public void onNothingSelected() {

	}

	//method from OnDateSetListener
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			try{
				Calendar cal = Calendar.getInstance();
				// Zeroing the millis first means fields not set below take epoch values rather
				// than the current time.
				cal.setTimeInMillis(0);
				cal.set(year, monthOfYear, dayOfMonth);
				Date dateSelected = cal.getTime();
				// Two formats: "dd MMM yyyy" is shown in the field, and "yyyy-MM-dd" is stored and
				// sent to the server.
				SimpleDateFormat df=new SimpleDateFormat("dd MMM yyyy");
				SimpleDateFormat df1=new SimpleDateFormat("yyyy-MM-dd");
				String displayDate= df.format(dateSelected);
				String dateString= df1.format(dateSelected);
				if(is_start_date){
					start_date_txtview.setText(displayDate);
					startDate = dateString;
				}else{
					end_date_txtview.setText(displayDate);
					endDate =  dateString;
				}
				// The fetch needs both dates and an end strictly after the start; the same day is
				// rejected. A rejected end date is cleared and its label reset, so another pick is
				// needed.
				if(startDate.length()>0 && endDate.length()>0){
					Date d1 = df1.parse(startDate);
					Date d2 = df1.parse(endDate);
					if(d2.after(d1))
					get_fee();
					else{
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						 builder.setTitle("Warning");
						 builder.setMessage("End Date should be greater than Start Date");
						 builder.setNegativeButton("Ok", null);
						 builder.show();
						 endDate = "";
						 end_date_txtview.setText("End Date");
						System.out.println("end date greater than start date");
					}
				}
			}catch(Exception e){}
			}
		
		@Override
		public void onDateChanged(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			// Splits the stored yyyy-MM-dd string of the other date into parts. It then issues
			// updateDate calls based on comparisons with today and that date, and each later call
			// overrides an earlier one.
			if (is_start_date && endDate.length() > 0){
				String[] dateArr = endDate.split("-");
				int yer = Integer.parseInt(dateArr[0]);
				int mon = Integer.parseInt(dateArr[1]);
				int dd = Integer.parseInt(dateArr[2]);
				if (year <= currentYear) {
					view.updateDate(currentYear, currentMonth, currentDay);
					}
				if (monthOfYear <= currentMonth && year == currentYear) {
					view.updateDate(year, monthOfYear, dayOfMonth);
				}
				if (dayOfMonth < dd && year >= yer && monthOfYear >= mon) {
					view.updateDate(yer, mon, dd);
				}
			} else if(startDate.length() >0) {
				String[] dateArr = startDate.split("-");
				int yer = Integer.parseInt(dateArr[0]);
				int mon = Integer.parseInt(dateArr[1]);
				int dd = Integer.parseInt(dateArr[2]);
				if (year >= currentYear) {
					view.updateDate(currentYear, currentMonth, currentDay);
				}
				if (monthOfYear >= currentMonth && year >= currentYear) {
					view.updateDate(year, monthOfYear, dayOfMonth);
				}

				if (dayOfMonth > dd && year >= yer && monthOfYear >= mon) {
					view.updateDate(yer, mon, dd);
				}
			}
		}
	
}
