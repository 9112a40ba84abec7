/*
 * Shows one student's profile: a header pager with personal details and photo, plus four tab
 * sections for attendance, exams, fees and recent notifications. onCreate binds the views, then
 * callWebervice posts the stored credentials to the "profile_url" extra. The success callback
 * parses each part of the JSON "data" object into the fields, selects the attendance tab, and
 * finally calls updateView to fill the header. Each tab handler calls buttonState to switch the
 * visible section, then fills or hides that section from the parsed fields. Spinner choices arrive
 * in onItemSelected, which either swaps the attendance table adapter or refills the exam lists
 * shared with eadapter.
 */
package com.qualelix.profile;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.sysaza.kanchanbagh.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qualelix.notifications.NotificationAdapter;
import com.qualelix.share.ShareData;
import com.qualelix.share.Util;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import fr.fennobex.android.uitableview.view.UITableView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class Profile extends Activity implements AdapterView.OnItemSelectedListener{
	
	/**
	 * Filled by Gson from "student_details" in onSuccess; updateView reads it for the header text
	 * and the photo URL.
	 */
	Map<String,String> student_details=new HashMap<String, String>();
	Button attendenceBtn,examsBtn,feeBtn,recentBtn;
	LinearLayout attendance_layout,exams_layout,fee_layout,recent_layout;
	UITableView attendaceListView;
	ListView examsListView, feeListView, recentListView;
	/**
	 * Holds the same map objects as attendanceList in the same order, so a spinner position
	 * indexes attendanceList directly in onItemSelected.
	 */
	ArrayList<Map<String,String>> attendenceSpinnerList= new ArrayList<Map<String,String>>();
	ArrayList<Object> attendanceList=new ArrayList<Object>();
	ArrayList<Object> feeList=new ArrayList<Object>();
	ArrayList<Map<String,String>> recentList=new ArrayList<Map<String,String>>();
	Spinner attendanceSpinner,examSpinner;
	NotificationAdapter radapter;
	ExamsAdapter eadapter;
	FeeAdapter fadapter;
	AttendanceAdapter atdadapter;
	/**
	 * Exam entries as maps with "id" and "name"; each "id" is the key into examsDataList and
	 * examSettings.
	 */
	ArrayList<Object> examSpinnerList=new ArrayList<Object>();
	Map<String,Object> examSettings=new HashMap<String, Object>();
	Map<String, Object> examsDataList=new HashMap<String, Object>();
	/**
	 * examList and examSett belong to eadapter from onCreate onward, so they are only cleared and
	 * refilled, never reassigned; a new object would leave the adapter showing the old rows.
	 */
	ArrayList<Object> examList=new ArrayList<Object>();
	Map<String,String> examSett = new HashMap<String, String>();
	LinearLayout empty_layout;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		
		attendenceBtn=(Button) findViewById(R.id.attendenceBtn);
		examsBtn=(Button) findViewById(R.id.examsBtn);
		feeBtn=(Button) findViewById(R.id.feeBtn);
		recentBtn=(Button) findViewById(R.id.recentBtn);
		attendance_layout=(LinearLayout) findViewById(R.id.attendace_layout);
		exams_layout=(LinearLayout) findViewById(R.id.exams_layout);
		fee_layout=(LinearLayout) findViewById(R.id.fee_layout);
		recent_layout=(LinearLayout) findViewById(R.id.recent_layout);
		attendanceSpinner=(Spinner) findViewById(R.id.attendance_spinner);
		examSpinner=(Spinner) findViewById(R.id.exams_spinner);
		attendaceListView=(UITableView) findViewById(R.id.attendance_list);
		examsListView=(ListView) findViewById(R.id.exams_list);
		// Bound once over the shared lists; later exam changes only call notifyDataSetChanged.
		eadapter=new ExamsAdapter(this, examList, examSett);
		examsListView.setAdapter(eadapter);
		feeListView=(ListView) findViewById(R.id.fee_list);
		recentListView=(ListView) findViewById(R.id.recent_list);
		empty_layout=(LinearLayout) findViewById(R.id.empty_layout);
		
		
		// The launching intent must carry a "profile_url" extra; the whole screen is loaded from
		// that URL.
		String profile_url=getIntent().getExtras().getString("profile_url");
		callWebervice(profile_url);
		// Attendance is the default tab before data arrives; onSuccess selects it again once the
		// lists are filled.
		buttonState(true, false, false, false);
	}



	public void attendenceBtnClicked(View v){
		v.setSelected(true);
		// Each attendance map supplies its "month_label" as one spinner entry.
		SimpleAdapter adapter = new SimpleAdapter(this,attendenceSpinnerList,android.R.layout.simple_spinner_item, 
	                new String[]{"month_label"}, new int[]{android.R.id.text1});
		attendanceSpinner.setAdapter(adapter);
		attendanceSpinner.setOnItemSelectedListener(this);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// buttonState resets empty_layout to GONE, so the empty checks below must run after it.
		buttonState(true, false, false, false);
		 if(attendenceSpinnerList.size()==0){
        	attendanceSpinner.setVisibility(View.GONE);
        }
		if(attendanceList.size()==0){
			attendance_layout.setVisibility(View.GONE);
			empty_layout.setVisibility(View.VISIBLE);
		}
	
	}
	
	public void examsBtnClicked(View v){
		v.setSelected(true);
		
		// The raw List cast lets an ArrayList<Object> of Gson maps pass as the map list
		// SimpleAdapter expects.
		SimpleAdapter adapter = new SimpleAdapter(this,(List) examSpinnerList,android.R.layout.simple_spinner_item, 
                new String[]{"name"}, new int[]{android.R.id.text1});
		examSpinner.setAdapter(adapter);
		examSpinner.setOnItemSelectedListener(this);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		buttonState(false, true, false, false);
		if(examSpinnerList.size()==0){
        	examSpinner.setVisibility(View.GONE);
        }
		 // Loads the first exam straight away; for a first entry {"id":"7"}, rows come from
		 // examsDataList["7"] and settings from examSettings["7"].
		 if(examSpinnerList.size()>0){
				@SuppressWarnings("unchecked")
				Map<String, String> info = (Map<String, String>) examSpinnerList.get(0);
				@SuppressWarnings("unchecked")
				ArrayList<Object> obj=(ArrayList<Object>) examsDataList.get(info.get("id"));
				examList.clear();
				if(obj!=null){
					examList.addAll(obj);
				}
				
				examSett.clear();
				// examSettings is null when the response has no "settings" value, because Gson
				// turns the empty string from optString into null.
				if(examSettings!=null){
					@SuppressWarnings("unchecked")
					Map<String, String> obj1=(Map<String, String>) examSettings.get(info.get("id"));
					if(obj1!=null){
						examSett.putAll(obj1);
					}
				}
		 	}
		 
		 // Only the empty message is added here; the exams section itself stays visible.
		 if(examList.size()==0){
			 empty_layout.setVisibility(View.VISIBLE);
		 }
		eadapter.notifyDataSetChanged();
	}
	
	public void feeBtnClicked(View v){
		v.setSelected(true);
		buttonState(false, false, true, false);

		if(feeList.size()==0){
			fee_layout.setVisibility(View.GONE);
			empty_layout.setVisibility(View.VISIBLE);

		}else{
			// A new FeeAdapter is built from the current feeList on every click, and only when
			// there are rows.
			fadapter=new FeeAdapter(this, feeList);
			feeListView.setAdapter(fadapter);
	}
	}
		
	public void recentBtnClicked(View v){
		v.setSelected(true);
		buttonState(false, false, false, true);
		// Rebuilt on each click so it uses the list object that onSuccess assigned last.
		radapter=new NotificationAdapter(this, recentList);
		recentListView.setAdapter(radapter);
		if(recentList.size()==0){
			recent_layout.setVisibility(View.GONE);
			empty_layout.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Hides all four arrows, then shows only the arrow of the first true flag, checked in the
	 * order attendance, exams, fee, recent, lifted by a -4 top margin. Button selection and
	 * section visibility follow each flag on its own.
	 */
	public void buttonState(boolean astate, boolean estate, boolean fstate, boolean rstate){
		ImageView arrow=(ImageView) findViewById(R.id.menuArrow);
		arrow.setVisibility(View.INVISIBLE);
		ImageView arrow1=(ImageView) findViewById(R.id.menuArrow1);
		arrow1.setVisibility(View.INVISIBLE);
		ImageView arrow2=(ImageView) findViewById(R.id.menuArrow2);
		arrow2.setVisibility(View.INVISIBLE);
		ImageView arrow3=(ImageView) findViewById(R.id.menuArrow3);
		arrow3.setVisibility(View.INVISIBLE);
		
		if(astate){
			RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) arrow.getLayoutParams();
			arrow.setVisibility(View.VISIBLE);
			lp.setMargins(0,-4,0, 0);
			arrow.setLayoutParams(lp);
		}
		else if(estate){
			RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) arrow1.getLayoutParams();
			arrow1.setVisibility(View.VISIBLE);
			lp.setMargins(0,-4,0, 0);
			arrow1.setLayoutParams(lp);
		}
		else if(fstate){
			RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) arrow2.getLayoutParams();
			arrow2.setVisibility(View.VISIBLE);
			lp.setMargins(0,-4,0, 0);
			arrow2.setLayoutParams(lp);
		}
		else if(rstate){
			RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) arrow3.getLayoutParams();
			arrow3.setVisibility(View.VISIBLE);
			lp.setMargins(0,-4,0, 0);
			arrow3.setLayoutParams(lp);
		}
		attendenceBtn.setSelected(astate);
		examsBtn.setSelected(estate);
		feeBtn.setSelected(fstate);
		recentBtn.setSelected(rstate);
		// Clears any earlier empty state; callers show it again after this call when their data is
		// empty.
		empty_layout.setVisibility(View.GONE);

		attendance_layout.setVisibility(astate? View.VISIBLE : View.GONE);
		exams_layout.setVisibility(estate?View.VISIBLE: View.GONE);
		fee_layout.setVisibility(fstate?View.VISIBLE: View.GONE);
		recent_layout.setVisibility(rstate?View.VISIBLE: View.GONE);
	}
	
	private void callWebervice(String url){
		Util.intializeProgressBar(this);
		AsyncHttpClient httpClient=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		// Credentials come from the application object, which must be a ShareData.
		params.put("auth_token", ((ShareData)getApplicationContext()).getAuth_token());
		params.put("mobile", ((ShareData)getApplicationContext()).getMobileNumber());
		params.put("user_id", ((ShareData)getApplicationContext()).getUser_id());
		httpClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Util.closeProgressBar();
				try{
					// Each section below parses result into a fresh JSONObject; if "data" is
					// absent, optJSONObject returns null and the next call throws into the catch.
					String result=new String(responseBody);
					
					String student_info = new JSONObject(result).optJSONObject("data").optString("student_details");
					
					// Gson builds a Map<String,Object> and erasure lets it be stored in the
					// String-typed field, so JSON numbers here are not Strings.
					student_details = new Gson().fromJson(student_info, new TypeToken<Map<String,Object>>(){}.getType());
					
					String fee_info = new JSONObject(result).optJSONObject("data").optString("student_fees_details");
					feeList = new Gson().fromJson(fee_info, new TypeToken<ArrayList<Object>>(){}.getType());
					
					String attendance_info = new JSONObject(result).optJSONObject("data").optString("attendance_details");
					attendanceList = new Gson().fromJson(attendance_info, new TypeToken<ArrayList<Object>>(){}.getType());
					
					
					// The first attendance entry fills the table, and the loop copies every entry
					// into the spinner list.
					if(attendanceList.size()>0){
						attendenceSpinnerList.clear();
						Map<String,String> info = (Map<String, String>) attendanceList.get(0);									
								for(int i=0;i<attendanceList.size();i++){
									Map<String,String> info1 = (Map<String, String>) attendanceList.get(i);									
									attendenceSpinnerList.add(info1);
								}
						
							atdadapter=new AttendanceAdapter(info);
							attendaceListView.setAdapter(atdadapter);
					}
					// Rebinds the spinner to the new list and switches to the attendance tab; it
					// runs before the exam and recent parsing, so a later exception still leaves
					// attendance shown.
					attendenceBtnClicked(attendenceBtn);
					
					
					String recent_info = new JSONObject(result).optJSONObject("data").optString("recent_notifications");
					recentList = new Gson().fromJson(recent_info, new TypeToken<ArrayList<Map<String,Object>>>(){}.getType());
					// recentBtnClicked replaces this adapter with its own on each click.
					radapter=new NotificationAdapter(Profile.this, recentList);
					
					// If "exam_details" is absent, json_obj is null and the exam fields keep their
					// earlier values.
					JSONObject json_obj = new JSONObject(result).optJSONObject("data").optJSONObject("exam_details");
					examSpinnerList = new Gson().fromJson(json_obj.optString("exam_list"), new TypeToken<ArrayList<Object>>(){}.getType());
					examSettings = new Gson().fromJson(json_obj.optString("settings"), new TypeToken<Map<String,Object>>(){}.getType());
					examsDataList = new Gson().fromJson(json_obj.optString("exam_data"), new TypeToken<Map<String,Object>>(){}.getType());
					
					// Reached only if every parse above succeeded; any exception ends the handler
					// silently, leaving the header unfilled.
					updateView();
				}catch(Exception e){ }

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				 // On failure the progress bar closes and every section stays empty.
				 Util.closeProgressBar();
			}
		});
	}
	
	private void updateView(){
				
		String strCurrentDate =  student_details.get("dob");
		  // Converts e.g. "2005-03-14 10:30:00" into "2005-03-14" through the second format below.
		  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		  Date newDate = null;
		if(strCurrentDate!=null){
			try {
				newDate = format.parse(strCurrentDate);
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
		}
		
		  format = new SimpleDateFormat("yyyy-MM-dd");
		  String date = "";
		// date stays "" when dob is missing or fails to parse.
		if(newDate!=null){
			date = format.format(newDate);
		}
		
		
		// Three arrays of three labelled strings feed the pager; a missing key shows as "null"
		// through string concatenation.
		String[] rank = { "Name:    "+student_details.get("name") ,"Admn No:  "+student_details.get("students_number") ,"Date Of Birth: "+date };
		String[] country = {  "Class:     "+student_details.get("sem_name"),"Mobile:       "+student_details.get("mobile"),"Address :  "+student_details.get("address") };
		String[] population = {"Section: "+student_details.get("section_name"),"Alt.Mobile: "+student_details.get("father_mobile"),"" };
		
		ImageView profilImg=(ImageView) findViewById(R.id.profile_image);
		Picasso.with(this).load(student_details.get("photo_url")).into(profilImg);
		// Turns on Picasso's overlay that marks where each loaded image came from.
		Picasso.with(this).setIndicatorsEnabled(true);
		
		ImageView arrow=(ImageView) findViewById(R.id.menuArrow);
		arrow.setVisibility(View.VISIBLE);
		
		 ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
	        PagerAdapter mAdapter = new ViewPagerAdapter(Profile.this, rank, country, population);
	        mViewPager.setAdapter(mAdapter);
	        CirclePageIndicator mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
	        mIndicator.setCentered(true);
	        mIndicator.setPadding(0, 5,0, 0);
	        mIndicator.setRadius(5);
	        
	        
	        mIndicator.setViewPager(mViewPager);
	
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Any spinner other than the attendance one is treated as the exam spinner.
		if(parent.getId()==R.id.attendance_spinner){
			// position matches because the spinner was built from these same maps in the same
			// order.
			Map<String,String> info1 = (Map<String, String>) attendanceList.get(position);
			atdadapter=new AttendanceAdapter(info1);
			attendaceListView.setAdapter(atdadapter);
		
		}else{
			// Repeats the examsBtnClicked loading for the chosen exam, but also hides empty_layout
			// when rows exist.
			examList.clear();			
			Map<String, String> info = (Map<String, String>) examSpinnerList.get(position);
			@SuppressWarnings("unchecked")
			ArrayList<Object> obj=(ArrayList<Object>) examsDataList.get(info.get("id"));
			examList.clear();
			if(obj!=null){
				examList.addAll(obj);
			}
			
			examSett.clear();
			if(examSettings!=null){
				@SuppressWarnings("unchecked")
				Map<String, String> obj1=(Map<String, String>) examSettings.get(info.get("id"));
				if(obj1!=null){
					examSett.putAll(obj1);
				}
			}
			if(examList.size()==0){
				 empty_layout.setVisibility(View.VISIBLE);
			 }else{
				 empty_layout.setVisibility(View.GONE);
			 }
			eadapter.notifyDataSetChanged();			
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	
	
}
