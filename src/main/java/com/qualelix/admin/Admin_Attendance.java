/*
 * Shows a college's monthly attendance as drill-down pie charts with a breadcrumb trail. onCreate
 * requests the month list, and the first month's id goes to get_attendance. That reply replaces
 * attendanceData and draws stage 1 through initialise_graph. Tapping a slice of the main chart
 * raises current_stage, adds a crumb and redraws that stage for the slice's id. Once current_stage
 * passes no_stages, the student list screen opens for that id instead. Crumbs and the month popup
 * jump back: a crumb's view id minus button_id gives its stage, its tag gives the id, and
 * remove_buttons drops the crumbs after it.
 */
package com.qualelix.admin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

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
import com.neopixl.pixlui.components.textview.TextView;
import com.qualelix.share.ShareData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class Admin_Attendance extends Activity implements
		OnChartValueSelectedListener, AdapterView.OnItemClickListener, View.OnClickListener {

	RelativeLayout title_layout;
	/**
	 * Small fast-facts charts, drawn as donuts from the three fast_facts_data entries.
	 */
	PieChart pChart1, pChart2, pChart3;
	/**
	 * Main chart; only its slices drive drill-down.
	 */
	PieChart mChart;
	ListPopupWindow monthPopup;
	TextView date_label;

	/**
	 * Endpoint taken whole from the intent extra, unlike month_url, which is built on the shared
	 * base URL.
	 */
	String attendance_url = null;
	String month_url = null;
	/**
	 * Relative path handed to Admin_AttendanceList, which prefixes it with the base URL and
	 * ws_api/.
	 */
	String student_attendance_list = null;
	TextView fastfacts_txtview;
	TextView present_txtview;
	TextView all_students_txtview;
	TextView absent_txtview;
	/**
	 * Number of drill-down levels from the server; it stays 0 when the reply has no no_of_stages,
	 * so the first slice tap opens the student list.
	 */
	int no_stages = 0;
	int current_stage = 0;
	/**
	 * Base for crumb view ids: the crumb for stage N gets button_id + N, so the root is 9001, and
	 * onClick and remove_buttons rely on these ids being consecutive.
	 */
	int button_id = 9000;
	/**
	 * Labels of the crumbs below the root joined with '>', passed as the student list's title.
	 */
	String title_text = "";
	LinearLayout norecords_layout;

	/**
	 * The data object of the latest attendance reply, keyed 'stage_1', 'stage_2' and so on; while
	 * it is empty, crumb clicks do nothing.
	 */
	Map<String, Object> attendanceData = new HashMap<String, Object>();
	/**
	 * Segment ids in the main chart's slice order, so ids.get(xIndex) maps a tapped slice to its
	 * id.
	 */
	ArrayList<String> ids = new ArrayList<String>();

	ArrayList<Object> monthsData = new ArrayList<Object>();

	/**
	 * Fallback two-colour palettes for slices without a 'color': C1 for chart position 1, C2 for
	 * position 2, C3 for every other position including the main chart.
	 */
	int[] C1 = { Color.parseColor("#6FA344"), Color.parseColor("#AACF89") };
	int[] C2 = { Color.parseColor("#AC3C1C"), Color.parseColor("#2C3A6E") };
	int[] C3 = { Color.parseColor("#AD1D24"), Color.parseColor("#ED7477") };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_attendance);
		attendance_url = getIntent().getStringExtra("url");
		month_url = ((ShareData) getApplicationContext()).getBase_url() + "ws_api/"
				+ getIntent().getStringExtra("months_path");

		// The reply handler uses date_label and the charts, which are assigned further down this
		// method.
		get_monthsdata();
		String college_name = getIntent().getStringExtra("college_name");
		title_layout = (RelativeLayout) findViewById(R.id.atd_btn_layout);

		// Root crumb: tag 1 gives it view id button_id + 1 and tag 0, which onClick turns back
		// into stage 1 with id '0'; it gets no arrow because no view has id button_id.
		add_button(college_name, 1, "0");
		monthPopup = new ListPopupWindow(this);
		norecords_layout = (LinearLayout) findViewById(R.id.norecords);
		mChart = (PieChart) findViewById(R.id.pie_chart);
		pChart1 = (PieChart) findViewById(R.id.pie_chart1);
		pChart2 = (PieChart) findViewById(R.id.pie_chart2);
		pChart3 = (PieChart) findViewById(R.id.pie_chart3);
		date_label = (TextView) findViewById(R.id.date_label);
		date_label.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.arrow_dwn, 0);
		date_label.setText("Loading");
		date_label.setOnClickListener(this);

		fastfacts_txtview = (TextView) findViewById(R.id.fastfactstxtview);
		present_txtview = (TextView) findViewById(R.id.presenttxtview);
		all_students_txtview = (TextView) findViewById(R.id.all_studentstxtview);
		absent_txtview = (TextView) findViewById(R.id.absenttxtview);
	}

	/**
	 * Posts the auth token and college id. On a 'success' reply, the first month is shown in
	 * date_label and its attendance is loaded. Any other reply, a parse error or a failed request
	 * leaves the label at 'Loading'.
	 */
	private void get_monthsdata() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("auth_token", ((ShareData) getApplicationContext()).getAuth_token());
		params.put("college_id", ((ShareData) getApplicationContext()).getCollege_id());
		client.post(month_url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] arg2) {

				try {
					String response = new String(arg2);
					JSONObject json = new JSONObject(response);
					if (json.has("statusCode")) {
						if (json.optString("statusCode").equalsIgnoreCase(
								"success")) {
							String data = json.optString("data");
							// Gson turns each JSON object into a map, so entries are read as maps
							// with 'name' and 'id'; an empty list makes get(0) throw, and the
							// catch swallows it.
							monthsData = new Gson()
									.fromJson(
											data,
											new TypeToken<ArrayList<Object>>() {
											}.getType());
							Map<String, String> tempData = (Map<String, String>) monthsData
									.get(0);
							date_label.setText(tempData.get("name"));
							get_attendance(tempData.get("id"));
						}
					}
					System.out.println(response);
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

			}
		});
	}

	/**
	 * Any statusCode other than 'error', including none, counts as data: all chart views are
	 * shown, attendanceData is replaced and the view resets to stage 1 with only the root crumb.
	 * An 'error' reply hides the charts and shows the no-records layout. A failed request leaves
	 * the screen unchanged, while an exception in the handler aborts it part-way.
	 */
	private void get_attendance(String month_id) {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("auth_token", ((ShareData) getApplicationContext()).getAuth_token());
		params.put("college_id", ((ShareData) getApplicationContext()).getCollege_id());
		params.put("month_id", month_id);
		params.put("mobile",((ShareData) getApplicationContext()).getMobileNumber());
		client.post(attendance_url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] arg2) {
				try {
					String response = new String(arg2);
					JSONObject json = new JSONObject(response);
					if (!json.optString("statusCode").equalsIgnoreCase("error")) {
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
						present_txtview.setVisibility(View.VISIBLE);
						absent_txtview.setVisibility(View.VISIBLE);
						all_students_txtview.setVisibility(View.VISIBLE);
						norecords_layout.setVisibility(View.GONE);

						// A reply without a 'data' object throws here, and the catch drops it
						// before attendanceData is touched.
						if (json.optJSONObject("data").has("no_of_stages")) {
							no_stages = json.optJSONObject("data").optInt(
									"no_of_stages");
							student_attendance_list = json.optJSONObject(
									"data").optString("student_list_url");
						}
						if (json.has("data")) {
							attendanceData.clear();
							attendanceData = new Gson()
									.fromJson(
											json.optString("data"),
											new TypeToken<Map<String, Object>>() {
											}.getType());
						}

						// Returning to stage 1 removes every crumb after the root and clears
						// title_text before stage 1 is drawn.
						current_stage = 1;
						remove_buttons(button_id + 1);
						initialise_graph(current_stage, "0");
					} else {
						mChart.setVisibility(View.GONE);
						pChart1.setVisibility(View.GONE);
						pChart2.setVisibility(View.GONE);
						pChart3.setVisibility(View.GONE);
						title_layout.setVisibility(View.GONE);
						fastfacts_txtview.setVisibility(View.GONE);
						present_txtview.setVisibility(View.GONE);
						absent_txtview.setVisibility(View.GONE);
						all_students_txtview.setVisibility(View.GONE);
						norecords_layout.setVisibility(View.VISIBLE);
					}

				} catch (Exception e) {

				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

			}
		});
	}

	/**
	 * Stage 1 reads attendanceData['stage_1'] directly, while later stages read
	 * attendanceData['stage_N'][id]. Each part has 'main_data' segments for the main chart and a
	 * 'fast_facts_data.main_data' list of at least three entries whose 'graph_segments' feed the
	 * small charts. The main chart is drawn first so that its segment ids fill the front of ids.
	 */
	@SuppressWarnings("unchecked")
	private void initialise_graph(int stage, String id) {
		ArrayList<Map<String, String>> main_graph_data;
		ArrayList<Map<String, Object>> fast_facts_graph_data;
		if (stage == 1) {
			Map<String, Object> temp = (Map<String, Object>) attendanceData
					.get("stage_" + stage);

			main_graph_data = (ArrayList<Map<String, String>>) temp
					.get("main_data");
			temp = (Map<String, Object>) temp.get("fast_facts_data");
			fast_facts_graph_data = (ArrayList<Map<String, Object>>) temp
					.get("main_data");

		} else {
			// later stages hold one entry per selected id
			Map<String, Object> temp = (Map<String, Object>) attendanceData
					.get("stage_" + stage);
			temp = (Map<String, Object>) temp.get(id);
			main_graph_data = (ArrayList<Map<String, String>>) temp
					.get("main_data");
			temp = (Map<String, Object>) temp.get("fast_facts_data");
			fast_facts_graph_data = (ArrayList<Map<String, Object>>) temp
					.get("main_data");

		}
		// Intializing Main Graph
		initalize_pie_chart(mChart, false, 0, main_graph_data);
		// Intializing FastFacts Graphs
		pChart1.setEnabled(false);
		Map<String, Object> temp = fast_facts_graph_data.get(0);
		ArrayList<Map<String, String>> temp_data = (ArrayList<Map<String, String>>) temp
				.get("graph_segments");
		initalize_pie_chart(pChart1, true, 1, temp_data);

		pChart2.setEnabled(false);
		// Entry 2 feeds pChart2 and entry 1 feeds pChart3, so list order and chart order differ.
		temp = fast_facts_graph_data.get(2);
		temp_data = (ArrayList<Map<String, String>>) temp
				.get("graph_segments");
		initalize_pie_chart(pChart2, true, 2, temp_data);

		pChart3.setEnabled(false);
		temp = fast_facts_graph_data.get(1);
		temp_data = (ArrayList<Map<String, String>>) temp
				.get("graph_segments");
		initalize_pie_chart(pChart3, true, 3, temp_data);

	}

	/**
	 * English ordinal suffix for a day of the month: 1, 21 and 31 give 'st'; 2 and 22 give 'nd'; 3
	 * and 23 give 'rd'; everything else, including 11 to 13, gives 'th'.
	 */
	public String getDateSuffix(int i) {

		String result;
		switch (i) {
		case 1:
		case 21:
		case 31:
			result = "st";
			break;
		case 2:
		case 22:
			result = "nd";
			break;
		case 3:
		case 23:
			result = "rd";
			break;
		default:
			result = "th";
			break;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.date_label) {
			show_month_list(v);
		} else {
			// Crumb click: a crumb with view id 9003 and tag 42 redraws stage 3 for id '42', then
			// removes crumbs 9004 and above.
			if (attendanceData.size() != 0) {
				TextView tv = (TextView) v;
				int id = tv.getId();
				int tag = (Integer) tv.getTag();
				current_stage = id - button_id;
				initialise_graph(id - button_id, String.valueOf(tag));
				remove_buttons(id);
			}
		}
	}

	/**
	 * Lists the 'name' of each monthsData entry in a popup anchored to the date label and moved 50
	 * pixels left; a pick goes to onItemClick.
	 */
	private void show_month_list(View v) {
		SimpleAdapter adapter = new SimpleAdapter(this,
				(List) monthsData,
				android.R.layout.simple_list_item_1, new String[] { "name" },
				new int[] { android.R.id.text1 });
		monthPopup.setAnchorView(v);
		monthPopup.setAdapter(adapter);
		monthPopup.setOnItemClickListener(this);
		monthPopup.setHorizontalOffset(-50);
		monthPopup.show();
	}

	/**
	 * With ishalo set, the chart is a donut with a white hole, no slice values and centre text,
	 * and only position 2 shows a legend. Otherwise it is a full pie with values and legend. Only
	 * position 0, the main chart, gets this activity as its slice listener.
	 */
	private void initalize_pie_chart(PieChart mChart, boolean ishalo,
			int position, ArrayList<Map<String, String>> segments) {
		// initializing Pie Chart
		if (ishalo) {
			mChart.setHoleRadius(50);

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
			mChart.setHoleRadius(0);
			mChart.setCenterText("");
			mChart.setDrawYValues(true);
			mChart.setDrawLegend(true);
		}
		mChart.setDescription("");
		mChart.setDrawCenterText(ishalo);
		mChart.setDrawHoleEnabled(ishalo);
		mChart.setRotationAngle(0);
		mChart.setDrawXValues(false);
		mChart.setRotationEnabled(true);
		mChart.setUsePercentValues(true);

		if (position == 0)
			mChart.setOnChartValueSelectedListener(this);

		setData(100, mChart, ishalo, position, segments);
		mChart.animateXY(1500, 1500);
		Legend legend = mChart.getLegend();
		legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		legend.setXEntrySpace(7f);
		legend.setYEntrySpace(5f);
	}

	/**
	 * Builds one slice per segment, with the segment's position as its x index. A segment with
	 * 'percentage' is a drill-down item: its value and 'name' label are used and its 'id' is
	 * appended to ids. Otherwise 'count' is the value, 'label' the label, and the counts add up to
	 * the centre text.
	 */
	private void setData(float range, PieChart mChart, boolean ishalo, int pos,
			ArrayList<Map<String, String>> segments) {
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Integer> colors = new ArrayList<Integer>();
		int total = 0;
		// IMPORTANT: In a PieChart, no values (Entry) should have the same
		// xIndex (even if from different DataSets), since no values can be
		// drawn above each other.
		if (pos == 0) {
			// Position 0 restarts ids; the fast-facts charts append after the main chart's
			// entries, so indices 0 to n-1 still match the main chart's slices.
			ids.clear();
		}
		String val=null;
		for (int i = 0; i < segments.size(); i++) {
			Map<String, String> temp = segments.get(i);
			
			if (temp.containsKey("percentage")) {
				ids.add(temp.get("id"));
				
				val = String.valueOf(temp.get("percentage"));
				yVals1.add(new Entry(Float.parseFloat(val), i));
				xVals.add(temp.get("name"));
			} else {
				val = String.valueOf(temp.get("count"));
				total = total + Integer.parseInt(temp.get("count"));
				yVals1.add(new Entry(Float.parseFloat(val), i));
				xVals.add(temp.get("label"));

			}
			// 'color' holds r,g,b: ' 255, 128, 0' gives Color.rgb(255, 128, 0). Missing parts stay
			// 0, and parts past the third overwrite blue.
			if (temp.containsKey("color")) {
				// color is given as "r,g,b"
				String clrs = temp
						.get("color").trim();
				String[] colrs = clrs.split(",");
				int r = 0;
				int g = 0;
				int b = 0;
				int k = 0;
				for (String s : colrs) {
					String part = s.trim();
					if (k == 0) {
						r = Integer.parseInt(part);
					} else if (k == 1) {
						g = Integer.parseInt(part);
					} else {
						b = Integer.parseInt(part);
					}
					k++;
				}
				colors.add(Color.rgb(r, g, b));
			} else {
				// Without a colour, slices alternate the chart's palette; slice 3 at position 1
				// gets C1[1].
				if (pos == 1) {
					colors.add(C1[i % C1.length]);
				} else if (pos == 2) {
					colors.add(C2[i % C2.length]);
				} else {
					colors.add(C3[i % C3.length]);
				}
			}
		}
		// Set for every chart but drawn only for donuts; a chart made only of percentage segments
		// would show 0.
		mChart.setCenterText(String.valueOf(total));
		PieDataSet set1 = new PieDataSet(yVals1, "");
		set1.setSliceSpace(0f);
		set1.setColors(colors);
		PieData pieData = new PieData(xVals, set1);
		mChart.setData(pieData);
		// undo all highlights
		mChart.highlightValues(null);
		mChart.invalidate();

	}

	/**
	 * Moves one stage deeper. If that passes no_stages, say no_stages 2 and a tap at stage 2, the
	 * student list opens for the slice's id with title_text as its title, and current_stage stays
	 * raised. Otherwise a crumb is added for the slice and the next stage is drawn for its id.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex) {
		current_stage = current_stage + 1;
		if (current_stage > no_stages) {
			Intent intent = new Intent(this, Admin_AttendanceList.class);
			intent.putExtra("sec_id", String.valueOf(ids.get(e.getXIndex())));
			intent.putExtra("ttl_txt", title_text);
			intent.putExtra("atd_list_url", student_attendance_list);
			startActivity(intent);

		} else {
			add_button(mChart.getXValue(e.getXIndex()), current_stage,
					ids.get(e.getXIndex()));
			initialise_graph(current_stage, ids.get(e.getXIndex()));
		}
	}

	/**
	 * Places the crumb right of the previous stage's crumb (view id button_id + tag - 1) with a
	 * left arrow when that crumb exists. Labels below the root extend title_text: 'CSE' then 'A'
	 * gives 'CSE>A', and a label already contained in title_text is not added again. id must parse
	 * as an int, because it becomes the tag that onClick reads back.
	 */
	private void add_button(String val, int tag, String id) {
		TextView temp_btn = (TextView) findViewById(button_id + (tag - 1));

		TextView button = new TextView(this);
		button.setBackgroundColor(Color.TRANSPARENT);

		button.setTextSize(14);
		button.setText(val);
		if (title_text.length() == 0 && tag != 1) {
			title_text = val;
		} else if (!title_text.contains(val) && tag != 1) {
			title_text = title_text + ">" + val;
		}

		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		button.setTypeface(custom_font);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		button.setId(button_id + tag);
		button.setTag(Integer.parseInt(id));
		if (temp_btn != null) {
			int btnId = temp_btn.getId();
			button.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.arrow_left, 0, 0, 0);

			params.addRule(RelativeLayout.RIGHT_OF, btnId);
		}
		button.setOnClickListener(this);
		title_layout.addView(button, params);

	}

	/**
	 * Checks child count + 1 consecutive view ids above id, which reaches every later crumb
	 * because crumb ids run consecutively from button_id + 1.
	 */
	private void remove_buttons(int id) {
		int temp = id;
		for (int i = 0, n = title_layout.getChildCount(); i <= n; i++) {
			temp = temp + 1;
			TextView tv = (TextView) findViewById(temp);
			if (tv != null) {
				title_layout.removeView(tv);
			}
		}
		// The root crumb never shows an arrow, so its drawable is cleared, and back at the root
		// the path in title_text starts again.
		if (id - button_id == 1) {
			TextView tv = (TextView) findViewById(id);
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			title_text = "";
		}

	}

	@Override
	public void onNothingSelected() {

	}

	/**
	 * A month pick clears title_text and reloads attendance for that month; the reply then resets
	 * the stage and crumbs.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		
		
		Map<String, String> tempData = (Map<String, String>) monthsData
				.get(arg2);
		title_text = "";
		date_label.setText(tempData.get("name"));
		get_attendance(tempData.get("id"));
		monthPopup.dismiss();
	}
}
