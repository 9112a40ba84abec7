/*
 * Drives a two-tab screen for entering and listing admission enquiries. onCreate builds the
 * endpoint URLs from the application's base URL and makes this activity the listener for every
 * widget. It then starts five independent POSTs that fill the college, course, branch, class and
 * section spinners, and the first four also preset their id from the first returned item. Spinner
 * selections, the shared date dialog and the gender buttons keep the id, date and gender fields
 * current. The register button checks those fields before add_admission_details posts the form.
 * Choosing the list tab or pulling to refresh calls get_admission_list, whose success path hands
 * the data array to updateResponse.
 */
package com.qualelix.admin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.sysaza.kanchanbagh.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qualelix.share.ShareData;
import com.qualelix.share.Util;
import com.qualelix.widget.SegmentedGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import net.louislam.android.L;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * One instance listens to the segmented tabs and the gender RadioGroup (both through
 * onCheckedChanged(RadioGroup,int)), all buttons, all five spinners, both gender buttons, the date
 * dialog and the pull-to-refresh list, so each callback branches on the view id.
 */
public class Admission extends Activity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener,AdapterView.OnItemSelectedListener,CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener,
PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener{

	
	/**
	 * Each of the five blocks pairs an endpoint URL, the id last chosen for that level, the
	 * backing list of Gson-parsed maps and the adapter that shows it. The lists are shared by
	 * reference with their adapters, so they are cleared and refilled in place rather than
	 * replaced.
	 */
	String colleges_url,college_id;
	ArrayList<Object> collegesList = new ArrayList<Object>();
	SimpleAdapter clg_adapter;
	
	String courses_url,course_id;
	ArrayList<Object> coursesList = new ArrayList<Object>();
	SimpleAdapter courses_adapter;
	
	String branches_url,branch_id;
	ArrayList<Object> branchesList = new ArrayList<Object>();
	SimpleAdapter branches_adapter;
	
	String classes_url,class_id;
	ArrayList<Object> classesList = new ArrayList<Object>();
	SimpleAdapter classes_adapter;
	
	/**
	 * section_id starts null and, unlike the other four ids, is set only by onItemSelected, never
	 * by its loader.
	 */
	String section_url,section_id;
	ArrayList<Object> sectionList = new ArrayList<Object>();
	SimpleAdapter section_adapter;

	EditText name_et,fname_et,fmobile_no_et,address_et;
	RadioButton male_cb,fmale_cb;
	Button dob_btn,doj_btn;
	
	ScrollView newadmission_layout;
	LinearLayout admission_listview_layout;
	
	/**
	 * Initial date for the picker dialog, read from today's date at the end of onCreate; M is
	 * zero-based as Calendar returns it.
	 */
	private int Y;
	private int M;
	private int D;
	
	String save_admission_details_url,get_admission_url;
	AdmissionListViewAdapter madapter;
	ListView actualListView;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Rows of the enquiry list; the adapter holds this same list, so updateResponse refills it in
	 * place.
	 */
	ArrayList<Object> admissionList = new ArrayList<Object>();
	
	/**
	 * Values posted with the form; dob_str and doj_str stay null until a date is picked, and
	 * gender_str stays null until a gender button is checked.
	 */
	String gender_str,dob_str,doj_str;
	final int DATE_PICKER_ID = 1111;
	/**
	 * Tells onDateSet which button opened the shared dialog, since both buttons use the same
	 * dialog id.
	 */
	boolean is_date_of_birth = false;
	
	/**
	 * footer is the loading view, placed as a list header until the first answer arrives; empty is
	 * attached as a footer only when a loaded list has no rows.
	 */
	View footer = null;
	View empty = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admission);

		newadmission_layout =(ScrollView)findViewById(R.id.newadmission_layout);
		admission_listview_layout = (LinearLayout)findViewById(R.id.admission_list_layout);
		
		SegmentedGroup segmented = (SegmentedGroup)findViewById(R.id.admission_segments);
		segmented.setOnCheckedChangeListener(this);
		// The listener is registered before check, so when this check changes the selection it
		// goes through onCheckedChanged, which shows the form pane and hides the list pane.
		segmented.check(R.id.newadmissions);
		
		String base_url = ((ShareData)getApplicationContext()).getBase_url();
		
		colleges_url = base_url+"ws_api/getColleges";
		courses_url = base_url+"ws_api/getCollegeCourses";
		branches_url = base_url+"ws_api/getCollegeBranches";
		classes_url = base_url+"ws_api/getCollegeSemesters";
		section_url = base_url+"ws_api/getCollegeSections";
		
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.admission_listview);
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(this);
		
		
		
		// Both views are inflated without a parent so they can be attached to and detached from
		// the list as header or footer.
		footer = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loading, null, false);
		empty = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.empty, null, false);
		
		actualListView = mPullRefreshListView.getRefreshableView();
        // The loading view stays at the top of the list until updateResponse or a failed load
        // removes it; later refreshes do not add it back.
        actualListView.addHeaderView(footer);
		
		mPullRefreshListView.setOnScrollListener(this);
        
		// register the menu to the list view
		registerForContextMenu(actualListView);
        
        
		// The adapter is set after addHeaderView, the order older ListView versions require for
		// header views to appear.
		madapter = new AdmissionListViewAdapter(this, admissionList);
		actualListView.setAdapter(madapter); 
		
		
		save_admission_details_url = base_url+"ws_api/save_admission_enquiries";
		get_admission_url = base_url+"ws_api/get_admission_enquiries";
		
		// Walks the whole layout so that touching any non-text view hides the soft keyboard.
		setupUI(findViewById(R.id.admission_layout));
		
		dob_btn = (Button)findViewById(R.id.dob_btn);
		dob_btn.setOnClickListener(this);
		doj_btn = (Button)findViewById(R.id.doj_btn);
		doj_btn.setOnClickListener(this);
		
		male_cb = (RadioButton)findViewById(R.id.male_btn);
		fmale_cb = (RadioButton)findViewById(R.id.fmale_btn);
		RadioGroup gender_group = (RadioGroup)findViewById(R.id.gender_group);
		gender_group.setOnCheckedChangeListener(this);
		male_cb.setOnCheckedChangeListener(this);
		fmale_cb.setOnCheckedChangeListener(this);
		
		name_et = (EditText)findViewById(R.id.name_et);
		fname_et = (EditText)findViewById(R.id.fname_et);
		fmobile_no_et = (EditText)findViewById(R.id.fmobileno_et);
		address_et = (EditText)findViewById(R.id.address_et);
		
		Spinner colleges_spinner = (Spinner) findViewById(R.id.schname_spinner);
		// Each spinner shows the "name" key of its maps; the cast to a raw List lets the
		// ArrayList<Object> pass where SimpleAdapter expects a list of maps.
		clg_adapter = new SimpleAdapter(this, (java.util.List) collegesList, R.layout.spinner_item, new String[] {"name"} , new int[]{R.id.spinner_txt} );
		colleges_spinner.setAdapter(clg_adapter);
		colleges_spinner.setOnItemSelectedListener(this);
		// Each load starts after its adapter is attached, so the callback always has an adapter to
		// notify; the five requests run concurrently and may finish in any order.
		get_colleges_list();
		
		Spinner courses_spinner = (Spinner) findViewById(R.id.syllabus_spinner);
		courses_adapter = new SimpleAdapter(this, (java.util.List) coursesList, R.layout.spinner_item, new String[] {"name"} , new int[]{R.id.spinner_txt} );
		courses_spinner.setAdapter(courses_adapter);
		courses_spinner.setOnItemSelectedListener(this);
		get_courses_list();
		
		Spinner branches_spinner = (Spinner) findViewById(R.id.branch_spinner);
		branches_adapter = new SimpleAdapter(this, (java.util.List) branchesList, R.layout.spinner_item, new String[] {"name"} , new int[]{R.id.spinner_txt} );
		branches_spinner.setAdapter(branches_adapter);
		branches_spinner.setOnItemSelectedListener(this);
		get_branches_list();
		
		Spinner classes_spinner = (Spinner) findViewById(R.id.class_spinner);
		classes_adapter = new SimpleAdapter(this, (java.util.List) classesList, R.layout.spinner_item, new String[] {"name"} , new int[]{R.id.spinner_txt} );
		classes_spinner.setAdapter(classes_adapter);
		classes_spinner.setOnItemSelectedListener(this);
		get_classes_list();
		
		Spinner section_spinner = (Spinner) findViewById(R.id.section_spinner);
		// Section rows are labelled by their "section" key rather than "name".
		section_adapter = new SimpleAdapter(this, (java.util.List) sectionList, R.layout.spinner_item, new String[] {"section"} , new int[]{R.id.spinner_txt} );
		section_spinner.setAdapter(section_adapter);
		section_spinner.setOnItemSelectedListener(this);
		get_section_list();
		
		Button register_btn = (Button)findViewById(R.id.register_btn);
		register_btn.setOnClickListener(this);

		
		// Read only when onCreateDialog first runs, so the picker opens on today's date; the
		// managed dialog is then reused, so later openings show the last picked date.
		final Calendar c = Calendar.getInstance();
		Y = c.get(Calendar.YEAR);
		M = c.get(Calendar.MONTH);
		D = c.get(Calendar.DAY_OF_MONTH);
		}

	/**
	 * Posts the auth token and mobile number and expects a JSON array of objects. The first
	 * object's id becomes the default college_id, and the whole array replaces collegesList. An
	 * empty array makes get(0) throw; that exception, like a parse error or a failed request, is
	 * swallowed, so the list and the id keep their previous values.
	 */
	private void get_colleges_list() {
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("auth_token", ((ShareData)getApplicationContext()).getAuth_token());
		params.put("mobile", ((ShareData)getApplicationContext()).getMobileNumber());
		
		// Invoke RESTful Web Service with Http parameters
		client.post(colleges_url, params,	new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						try {
							String response = new String(responseBody);
							
								ArrayList<Object> tmpData = new Gson().fromJson(
										response,
										new TypeToken<ArrayList<Object>>() {
										}.getType());
								
								// Gson turns each JSON object into a Map, so the first element
								// supplies a default id even before the spinner reports a
								// selection.
								Map  <String, String> tmpData1 = (Map<String,String>)tmpData.get(0);
								college_id  = tmpData1.get("id");
								
								collegesList.clear();
								collegesList.addAll(tmpData);
								clg_adapter.notifyDataSetChanged();
								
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
	 * Same flow as get_colleges_list against the courses endpoint, presetting course_id.
	 */
	private void get_courses_list() {
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("auth_token", ((ShareData)getApplicationContext()).getAuth_token());
		params.put("mobile", ((ShareData)getApplicationContext()).getMobileNumber());
		
		// Invoke RESTful Web Service with Http parameters
		client.post(courses_url, params,	new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						try {
							String response = new String(responseBody);
							
								ArrayList<Object> tmpData = new Gson().fromJson(
										response,
										new TypeToken<ArrayList<Object>>() {
										}.getType());
								
								Map  <String, String> tmpData1 = (Map<String,String>)tmpData.get(0);
								course_id  = tmpData1.get("id");
								coursesList.clear();
								coursesList.addAll(tmpData);
								courses_adapter.notifyDataSetChanged();
								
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
	 * Same flow against the branches endpoint, presetting branch_id.
	 */
	private void get_branches_list() {
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("auth_token", ((ShareData)getApplicationContext()).getAuth_token());
		params.put("mobile", ((ShareData)getApplicationContext()).getMobileNumber());
		
		// Invoke RESTful Web Service with Http parameters
		client.post(branches_url, params,	new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						try {
							String response = new String(responseBody);
							
								ArrayList<Object> tmpData = new Gson().fromJson(
										response,
										new TypeToken<ArrayList<Object>>() {
										}.getType());
								
								Map  <String, String> tmpData1 = (Map<String,String>)tmpData.get(0);
								branch_id  = tmpData1.get("id");
								branchesList.clear();
								branchesList.addAll(tmpData);
								branches_adapter.notifyDataSetChanged();
								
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
	 * Same flow against the semesters endpoint, presetting class_id.
	 */
	private void get_classes_list() {
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("auth_token", ((ShareData)getApplicationContext()).getAuth_token());
		params.put("mobile", ((ShareData)getApplicationContext()).getMobileNumber());
		
		// Invoke RESTful Web Service with Http parameters
		client.post(classes_url, params,	new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						try {
							String response = new String(responseBody);
							
								ArrayList<Object> tmpData = new Gson().fromJson(
										response,
										new TypeToken<ArrayList<Object>>() {
										}.getType());
								
								Map  <String, String> tmpData1 = (Map<String,String>)tmpData.get(0);
								class_id  = tmpData1.get("id");
								classesList.clear();
								classesList.addAll(tmpData);
								classes_adapter.notifyDataSetChanged();
								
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
	 * Same request pattern, but it fills sectionList without presetting section_id, so a section
	 * must reach onItemSelected before registration passes the check in onClick.
	 */
	private void get_section_list() {
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("auth_token", ((ShareData)getApplicationContext()).getAuth_token());
		params.put("mobile", ((ShareData)getApplicationContext()).getMobileNumber());
		
		// Invoke RESTful Web Service with Http parameters
		client.post(section_url, params,	new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						try {
							String response = new String(responseBody);
							
								ArrayList<Object> tmpData = new Gson().fromJson(
										response,
										new TypeToken<ArrayList<Object>>() {
										}.getType());
								
								sectionList.clear();
								sectionList.addAll(tmpData);
								section_adapter.notifyDataSetChanged();
								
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
	 * Sends every form field; caste_id, email and father_email are always sent empty. onClick
	 * opens the progress bar before calling this, and both callbacks close it first.
	 */
	private void add_admission_details(){
		
		AsyncHttpClient client = new AsyncHttpClient();
		
		RequestParams params = new RequestParams();
		params.put("auth_token", ((ShareData)getApplicationContext()).getAuth_token());
		params.put("mobile", ((ShareData)getApplicationContext()).getMobileNumber());
		params.put("address",address_et.getText().toString());
		params.put("branch_id",branch_id);
		params.put("class_id",class_id);
		params.put("section_id",section_id);
		params.put("caste_id","");
		params.put("college_id",college_id);
		params.put("course_id",course_id);
		params.put("dob",dob_str);
		params.put("doj",doj_str);
		params.put("email","");
		params.put("sex",gender_str);
		params.put("father_mobile",fmobile_no_et.getText().toString());
		params.put("fathers_name",fname_et.getText().toString());
		params.put("father_email","");
		params.put("name",name_et.getText().toString());
       
		
		client.post(save_admission_details_url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				try {
					Util.closeProgressBar();
					String response = new String(responseBody);
					JSONObject json = new JSONObject(response);
					String resp = json.optString("statusCode");
					// Only the text fields, gender and gender buttons are reset; the dates, their
					// button labels and the spinner ids remain, so a second enquiry can reuse
					// them.
					if (resp.equalsIgnoreCase("success")) {
						// clear all the fields
						name_et.setText("");
						fname_et.setText("");
						gender_str = "";
						fmobile_no_et.setText("");
						address_et.setText("");
						male_cb.setChecked(false);
						fmale_cb.setChecked(false);
					} 
					
					System.out.println(response);
					
				} catch (Exception e) {
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				try {
					// Closed before reading the body so the progress bar goes away even if that
					// read throws.
					Util.closeProgressBar();
					String response = new String(responseBody);
					System.out.println(response);
					L.alert(Admission.this, "Invalid response");
				} catch (Exception e) {
				}

			}

		});

	}
	
	/**
	 * Lists enquiries for the college id stored in ShareData, not the one picked in the form's
	 * spinner. Only a JSON object whose statusCode equals "success", in any case, passes its data
	 * field on. Any other status, or a failed request, ends the refresh animation and removes the
	 * loading header.
	 */
	private void get_admission_list() {
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("auth_token", ((ShareData)getApplicationContext()).getAuth_token());
		params.put("mobile", ((ShareData)getApplicationContext()).getMobileNumber());
		params.put("college_id", ((ShareData)getApplicationContext()).getCollege_id());

		// Invoke RESTful Web Service with Http parameters
		client.post(get_admission_url, params,	new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						try {
							String response = new String(responseBody);
							
							JSONObject json = new JSONObject(response);
							String resp = json.optString("statusCode");
							if (resp.equalsIgnoreCase("success")) {
								updateResponse(json.optString("data"));
							} else {
								mPullRefreshListView.onRefreshComplete();
								actualListView.removeHeaderView(footer);
							}
								
						} catch (Exception e) {
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						mPullRefreshListView.onRefreshComplete();
						actualListView.removeHeaderView(footer);
						// The body is read after the list cleanup, so a body that cannot be read
						// cannot keep the refresh from ending.
						try {
		                    String response = new String(responseBody);
		                    System.out.println(response);
		                } catch (Exception e) {

		                }
					}

				});

	}
	
	/**
	 * data is the JSON text of the enquiry array, parsed into maps and copied into admissionList.
	 * The loading view, whether attached as header or footer, and the empty view are removed
	 * before notifying. empty is added back only when no rows came back, so at most one empty
	 * footer is attached. A parse error skips all of this, including onRefreshComplete.
	 */
	private void updateResponse(String data) {

		try {

			ArrayList<Object> tmpData = new Gson().fromJson(data,
					new TypeToken<ArrayList<Object>>() {
					}.getType());

			admissionList.clear();
			admissionList.addAll(tmpData);
			
			// Call onRefreshComplete when the list has been refreshed.
            mPullRefreshListView.onRefreshComplete();
            
            actualListView.removeHeaderView(footer);
			actualListView.removeFooterView(footer);

			actualListView.removeFooterView(empty);

			madapter.notifyDataSetChanged();

			if (admissionList.size() == 0) {
				actualListView.addFooterView(empty);
			}

		} catch (Exception ex) {
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Also receives the gender RadioGroup's changes; those ids match neither case and do
		// nothing here.
		switch (checkedId) {
		case R.id.newadmissions:
			newadmission_layout.setVisibility(View.VISIBLE);
        	admission_listview_layout.setVisibility(View.GONE);
			break;
		case R.id.admission_list:
			hide_keyboard();
			admission_listview_layout.setVisibility(View.VISIBLE);
			// Every switch to the list tab reloads from the server; the notify below only redraws
			// the current rows because the response arrives later.
			get_admission_list();
			madapter.notifyDataSetChanged();
			newadmission_layout.setVisibility(View.GONE);
			break;
		
		}
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Each branch reads the same index from its list as the spinner position, which works
		// because each adapter is built on that list with no extra rows.
		if(parent.getId()==R.id.schname_spinner){
			college_id = ((Map<String, String>)collegesList.get(position)).get("id");
			System.out.println("school selected");
			
		}else if(parent.getId()==R.id.syllabus_spinner){
			course_id = ((Map<String, String>)coursesList.get(position)).get("id");		
			System.out.println("syllabus  selected");
			
		}else if(parent.getId()==R.id.branch_spinner){
			branch_id = ((Map<String, String>)branchesList.get(position)).get("id");	
			System.out.println("branch  selected");
			
		}else if(parent.getId()==R.id.class_spinner){
			class_id = ((Map<String, String>)classesList.get(position)).get("id");	
			System.out.println("class  selected");
			
		}else if(parent.getId()==R.id.section_spinner){
			section_id = ((Map<String, String>)sectionList.get(position)).get("id");	
			System.out.println("section  selected");
		}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	public void onClick(View v) {
		
		// Both date buttons open the one managed dialog; the flag set first decides which field
		// onDateSet fills.
		if(v.getId()==R.id.dob_btn){
			is_date_of_birth =true;
			showDialog(DATE_PICKER_ID);
			
		}else if(v.getId()==R.id.doj_btn){
			is_date_of_birth =false;
			showDialog(DATE_PICKER_ID);
			
		}else if(v.getId()==R.id.register_btn){
			
			String name = name_et.getText().toString();
			String fname = fname_et.getText().toString();
			
			// Every id and both dates must be non-null and non-empty, and both names must be
			// non-empty. Gender, father's mobile and address are not checked, so gender may be
			// posted as null or as an empty string.
			if(dob_str!=null && doj_str!=null && college_id!=null && course_id!=null && branch_id!=null
					&& class_id!=null && section_id!=null
					&& dob_str.length()!=0 && doj_str.length()!=0 && name.length()!=0 
					&& fname.length()!=0 && college_id.length()!=0 && course_id.length()!=0 && branch_id.length()!=0 
					&& class_id.length()!=0 && section_id.length()!=0){
				
				 Util.intializeProgressBar(this);
				add_admission_details();
				
			}else{
				L.alert(this, "Field's shouldn't be blank");
			}
		}
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    // showDialog calls this once per id; any id other than DATE_PICKER_ID yields null.
	    Dialog dialog = null;
	    switch(id) {
	    case DATE_PICKER_ID:
	        dialog = 
	        new DatePickerDialog(this, this, Y, M, D);
	        break;
	    }
	    return dialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		
		Calendar cal = Calendar.getInstance();
        // Zeroing the time first clears the hour, minute, second and millisecond fields that
        // set(year, month, day) leaves alone, so only the picked date remains.
        cal.setTimeInMillis(0);
        cal.set(year, monthOfYear, dayOfMonth);
        
        Date dateSelected = cal.getTime();
        // get the selected date as a string
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // monthOfYear is zero-based like Calendar, while the MM pattern prints months from 01, so
        // index 0 becomes "01"; the same yyyy-MM-dd text is shown on the button and posted.
        String dateString = df.format(dateSelected);
        
		if(is_date_of_birth){
			dob_btn.setText(dateString);
			dob_str = dateString;
		}else{
			doj_btn.setText(dateString);
			doj_str = dateString;
			
		}
		
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Keeps the two buttons exclusive by unchecking the other one. gender_str changes only
		// when a button becomes checked, so unchecking keeps the last value until the success path
		// clears it.
		if(buttonView.getId()==R.id.male_btn){
			if(fmale_cb.isChecked()&& isChecked){
				fmale_cb.setChecked(false);
			}
			if(isChecked){
			gender_str = "Male";
			}		
		}else if(buttonView.getId()==R.id.fmale_btn){
			if(male_cb.isChecked()&& isChecked){
				male_cb.setChecked(false);
			}
			if(isChecked){
			gender_str = "Female";
		}
		}
		
	}
	
	/**
	 * Recursive: every non-EditText view, containers included, gets the touch listener, and the
	 * walk descends into each ViewGroup's children.
	 */
	public void setupUI(View view) {

		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {

			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touches on RadioButtons leave the keyboard open.
					if (!(v instanceof RadioButton)) {
						hide_keyboard();
					}
					// Returning false leaves the touch unconsumed, so the view still handles its
					// clicks and scrolls normally.
					return false;
				}

			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {

			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);

				setupUI(innerView);
			}
		}
	}

	private void hide_keyboard() {
		// Uses the decor view's window token, so the keyboard hides whichever field holds focus.
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	
	@Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

        // nothing
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {

        // nothing
    }
    
    
    /*************************** Refresh Methods Start here ***********************/

    @Override
    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
        // Get the label to display when the list was last updated
        String lastUpdated;
        
        // Update the LastUpdatedLabel
        final Date currentDate = Calendar.getInstance().getTime();
		// Shows the refresh time as day-month-year with a 24-hour clock and seconds. The label is
		// set when the refresh starts, not when the request completes.
		final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		final String formattedCurrentDate = simpleDateFormat.format(currentDate);
		lastUpdated = "Last Updated :" + formattedCurrentDate;
        
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdated);
        
        get_admission_list();
    }
    
    /*************************** Refresh Methods End here ***********************/
}
