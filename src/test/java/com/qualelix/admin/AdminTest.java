package com.qualelix.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.qualelix.TestSupport;
import com.qualelix.login.Login;
import com.qualelix.profile.Profile;
import com.qualelix.share.ShareData;
import com.sysaza.kanchanbagh.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The admin screens, each from the admin's login against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest extends TestSupport {

	/** The grid holds the login's menu; the title popup switches the college; Logout ends the login; a reply without lists opens. */
	@Test
	public void adminHomeMenuCollegesAndLogout() throws Exception {
		Admin_Home home = loginByCode(ADMIN, Admin_Home.class);
		GridView grid = (GridView) home.findViewById(R.id.home_gridView);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.menu_name)).getText().toString());
		}
		assertEquals(Arrays.asList("Attendance", "Admission", "Notifications", "Fee"), labels);
		assertEquals("Demo School North Campus", home.head_title.getText().toString());
		assertEquals("1", ((ShareData) home.getApplication()).getCollege_id());

		Menu menu = college(home, 1);
		assertEquals("[Demo School North Campus, Demo School South Campus, Logout]",
				Arrays.asList(menu.getItem(0).getTitle(), menu.getItem(1).getTitle(), menu.getItem(2).getTitle()).toString());
		assertEquals(3, menu.size());
		assertEquals("2", ((ShareData) home.getApplication()).getCollege_id());
		assertEquals("Demo School South Campus", home.head_title.getText().toString());

		college(home, 2);
		SharedPreferences pref = home.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		assertFalse(pref.getBoolean("loginCheck", true));
		assertEquals("", pref.getString("menuList", null));
		next(home, Login.class);
		assertTrue(home.isFinishing());

		// A reply without colleges and menu opens an empty home whose popup offers only Logout.
		Intent reply = new Intent().putExtra("menuList", "{\"base_url\":\"http://localhost:8080/\",\"data\":{}}");
		assertEquals("Logout", start(Admin_Home.class, reply).popup.getMenu().getItem(0).getTitle());
	}

	/** The first month's report; a class slice (after another and back) draws its sections, a section slice lists its students (a pull reloads them), one opens Profile. */
	@Test
	public void attendanceReportDrillsDownToAStudent() throws Exception {
		Admin_Attendance a = open(loginByCode(ADMIN, Admin_Home.class), 0, Admin_Attendance.class);
		waitFor(() -> a.mChart.getData() != null);
		assertEquals("October 2026", a.date_label.getText().toString());
		assertEquals("[Class 5=92.0, Class 6=88.6] 159 8 17", report(a.mChart, a.pChart1, a.pChart2, a.pChart3));

		tap(a.mChart, 1);
		a.findViewById(9001).performClick();
		tap(a.mChart, 0);
		assertEquals("Class 5", ((TextView) a.findViewById(9002)).getText().toString());
		assertEquals("[A=88.6, B=95.5] 81 4 7", report(a.mChart, a.pChart1, a.pChart2, a.pChart3));

		tap(a.mChart, 0);
		Admin_AttendanceList list = next(a, Admin_AttendanceList.class);
		assertEquals("Class 5", ((TextView) list.findViewById(R.id.admin_attendancetxt)).getText().toString());
		shown(list, "Arjun Rao");
		pull(list.findViewById(R.id.attendance_list));
		TextView indicator = texts(list.actualListView).get(0);
		waitFor(() -> indicator.getText().toString().startsWith("Pull to refresh\nLast Updated :"));
		assertEquals(2, list.attendanceData.size());
		View row = shown(list, "Priya Nair");
		ListView rows = list.actualListView;
		rows.performItemClick(row, rows.getPositionForView(row), 0);
		Profile profile = next(list, Profile.class);
		assertEquals("104", ((ShareData) list.getApplication()).getUser_id());
		assertTrue(profile.getIntent().getStringExtra("profile_url").endsWith("/ws_api/profile"));
	}

	/** A refused or failed load of the student list ends its loading, and its empty row opens nothing. */
	@Test
	public void attendanceListEndsLoadingOnErrors() throws Exception {
		Admin_Home home = loginByCode(ADMIN, Admin_Home.class);
		((ShareData) home.getApplication()).setAuth_token("expired");
		Intent intent = new Intent().putExtra("sec_id", "111").putExtra("atd_list_url", "attendance_students");
		Admin_AttendanceList list = start(Admin_AttendanceList.class, intent);
		View empty = shown(list, "No records found");
		assertTrue(texts(list.actualListView).stream().noneMatch(t -> t.getText().toString().equals("Loading...")));
		tap(list.actualListView, empty);
		assertNull(shadowOf(list).getNextStartedActivity());

		server.stop();
		pull(list.findViewById(R.id.attendance_list));
		TextView indicator = texts(list.actualListView).get(0);
		waitFor(() -> indicator.getText().toString().startsWith("Pull to refresh\nLast Updated :"));
	}

	/** "r,g,b" slice colours, crumb ids from 9001 and the root crumb's redraw, the months popup, no records. */
	@Test
	public void attendanceCrumbsMonthsAndNoRecords() throws Exception {
		Admin_Home home = loginByCode(ADMIN, Admin_Home.class);
		Admin_Attendance a = open(home, 0, Admin_Attendance.class);
		waitFor(() -> a.mChart.getData() != null);
		String october = report(a.mChart, a.pChart1, a.pChart2, a.pChart3);
		assertEquals(Arrays.asList(Color.rgb(111, 163, 68), Color.rgb(44, 58, 110)), a.mChart.getData().getDataSet().getColors());

		tap(a.mChart, 1);
		assertEquals("[A=88.6, B=88.6] 78 4 10", report(a.mChart, a.pChart1, a.pChart2, a.pChart3));
		assertEquals(Arrays.asList(Color.rgb(173, 29, 36), Color.rgb(106, 90, 205)), a.mChart.getData().getDataSet().getColors());
		assertEquals(2, a.title_layout.getChildCount());
		a.findViewById(9001).performClick();
		assertNull(a.findViewById(9002));
		assertEquals(1, a.title_layout.getChildCount());
		assertEquals(october, report(a.mChart, a.pChart1, a.pChart2, a.pChart3));

		month(a, 1);
		assertEquals("November 2026", a.date_label.getText().toString());
		waitFor(() -> !report(a.mChart, a.pChart1, a.pChart2, a.pChart3).equals(october));
		assertEquals("[Class 5=87.5, Class 6=90.0] 142 8 18", report(a.mChart, a.pChart1, a.pChart2, a.pChart3));
		month(a, 2);
		waitFor(() -> a.norecords_layout.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.mChart.getVisibility());

		college(home, 1);
		Admin_Attendance south = open(home, 0, Admin_Attendance.class);
		waitFor(() -> south.norecords_layout.getVisibility() == View.VISIBLE);
		assertEquals("October 2026", south.date_label.getText().toString());
	}

	/** The five spinners fill, a full form is saved with its gender, class and section and cleared, the list tab shows it, a pull reloads. */
	@Test
	public void admissionEnquirySavedAndListed() throws Exception {
		Admission a = admission();
		((Spinner) a.findViewById(R.id.syllabus_spinner)).setSelection(1);
		((Spinner) a.findViewById(R.id.branch_spinner)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		type(a, R.id.name_et, "Tara Sen");
		type(a, R.id.fname_et, "Anil Sen");
		type(a, R.id.fmobileno_et, "9300000003");
		type(a, R.id.address_et, "4 Hill St");
		pick(a, R.id.dob_btn, 2020, 5, 1);
		pick(a, R.id.doj_btn, 2027, 3, 1);
		a.male_cb.performClick();
		a.findViewById(R.id.register_btn).performClick();
		waitFor(() -> a.name_et.getText().length() == 0);
		assertEquals("", a.fname_et.getText().toString() + a.fmobile_no_et.getText() + a.address_et.getText());
		assertFalse(a.male_cb.isChecked());

		a.findViewById(R.id.admission_list).performClick();
		shown(a, "Rohan Gupta");
		shown(a, "Isha Verma");
		shown(a, "Tara Sen");
		Map<?, ?> saved = (Map<?, ?>) a.admissionList.get(2);
		assertEquals("Male 1 2 2 11 111 2020-06-01 2027-04-01", saved.get("sex") + " " + saved.get("college_id") + " "
				+ saved.get("course_id") + " " + saved.get("branch_id") + " " + saved.get("class_id") + " "
				+ saved.get("section_id") + " " + saved.get("dob") + " " + saved.get("doj"));

		refreshed(a);
		assertEquals(3, a.admissionList.size());

		// A refused reload (an expired login) and a failed one end the refresh too, and keep the rows.
		((ShareData) a.getApplication()).setAuth_token("expired");
		refreshed(a);
		server.stop();
		refreshed(a);
		assertEquals(3, a.admissionList.size());
	}

	/** Register needs both names and both dates (the spinners' ids come with their lists); a blank one shows the alert. */
	@Test
	public void admissionRegisterRefusesBlankFields() throws Exception {
		Admission a = admission();
		refused(a);
		type(a, R.id.name_et, "Tara Sen");
		type(a, R.id.fname_et, "Anil Sen");
		pick(a, R.id.dob_btn, 2020, 5, 1);
		refused(a);
		pick(a, R.id.doj_btn, 2027, 3, 1);
		type(a, R.id.name_et, "");
		refused(a);
		type(a, R.id.name_et, "Tara Sen");
		type(a, R.id.fname_et, "");
		refused(a);
		type(a, R.id.fname_et, "Anil Sen");
		a.findViewById(R.id.register_btn).performClick();
		waitFor(() -> a.name_et.getText().length() == 0);
	}

	/** A start and a later end date load the fee report (rings paid / all / not paid); a class slice drills to its sections; a new range starts again from the root crumb; sections without colours draw. */
	@Test
	public void feeReportForARangeDrillsDown() throws Exception {
		Admin_Home home = loginByCode(ADMIN, Admin_Home.class);
		Admin_Fee f = open(home, 3, Admin_Fee.class);
		pick(f, R.id.start_date, 2026, 0, 31);
		pick(f, R.id.end_date, 2026, 11, 31);
		waitFor(() -> f.mChart.getData() != null);
		assertEquals("31 Jan 2026", f.start_date_txtview.getText().toString());
		assertEquals("[Class 5=25.0, Class 6=33.3] 2 7 5", report(f.mChart, f.pChart1, f.pChart2, f.pChart3));

		tap(f.mChart, 0);
		assertEquals("Class 5", ((TextView) f.findViewById(9002)).getText().toString());
		assertEquals("[A=50.0, B=0.0] 1 4 3", report(f.mChart, f.pChart1, f.pChart2, f.pChart3));

		pick(f, R.id.end_date, 2026, 11, 31);
		waitFor(() -> report(f.mChart, f.pChart1, f.pChart2, f.pChart3).startsWith("[Class 5=25.0"));
		assertEquals(1, f.title_layout.getChildCount());

		// The South Campus class has three sections, two of them without a colour of their own.
		college(home, 1);
		Admin_Fee south = open(home, 3, Admin_Fee.class);
		pick(south, R.id.start_date, 2026, 0, 31);
		pick(south, R.id.end_date, 2026, 11, 31);
		waitFor(() -> south.mChart.getData() != null);
		tap(south.mChart, 0);
		assertEquals("[A=100.0, B=0.0, C=100.0] 2 3 1", report(south.mChart, south.pChart1, south.pChart2, south.pChart3));
	}

	/** An end date not after the start warns and clears the end date; a range without fees shows no records, one with fees the report again. */
	@Test
	public void feeEndMustFollowStartAndEmptyRangeShowsNoRecords() throws Exception {
		Admin_Fee f = open(loginByCode(ADMIN, Admin_Home.class), 3, Admin_Fee.class);
		pick(f, R.id.start_date, 2025, 0, 31);
		pick(f, R.id.end_date, 2025, 0, 31);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(warning.isShowing());
		assertEquals("End Date should be greater than Start Date", shadowOf(warning).getMessage().toString());
		assertEquals("End Date", f.end_date_txtview.getText().toString());
		assertEquals("", f.endDate);

		pick(f, R.id.end_date, 2025, 5, 30);
		waitFor(() -> f.norecords_layout.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, f.mChart.getVisibility());
		pick(f, R.id.end_date, 2026, 11, 31);
		waitFor(() -> f.norecords_layout.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, f.mChart.getVisibility());
	}

	/** Opens the title popup and picks its item at this index; returns the popup's menu. */
	private static Menu college(Admin_Home home, int index) {
		home.head_title.performClick();
		Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
		menu.performIdentifierAction(menu.getItem(index).getItemId(), 0);
		return menu;
	}

	/** Picks a month in the popup of the date label. */
	private static void month(Admin_Attendance a, int position) {
		a.date_label.performClick();
		assertTrue(a.monthPopup.isShowing());
		a.monthPopup.getListView().performItemClick(null, position, 0);
	}

	/** The main pie's slices (label=value) and the centre texts of the rings. */
	private static String report(PieChart main, PieChart... rings) {
		List<String> slices = new ArrayList<String>();
		for (Entry e : main.getData().getDataSet().getYVals()) {
			slices.add(main.getXValue(e.getXIndex()) + "=" + e.getVal());
		}
		String centres = "";
		for (PieChart ring : rings) {
			centres += " " + ring.getCenterText();
		}
		return slices + centres;
	}

	/** Taps the chart halfway out in the middle of the slice (slice 0 starts at 3 o'clock, clockwise). */
	private static void tap(PieChart chart, int slice) {
		List<Entry> values = chart.getData().getDataSet().getYVals();
		float total = 0, before = 0;
		for (int i = 0; i < values.size(); i++) {
			total += values.get(i).getVal();
			before += i < slice ? values.get(i).getVal() : 0;
		}
		assertTrue(chart.getWidth() > 0);
		double angle = Math.toRadians((before + values.get(slice).getVal() / 2) / total * 360);
		float r = Math.min(chart.getWidth(), chart.getHeight()) / 4f;
		float x = chart.getWidth() / 2f + (float) (r * Math.cos(angle)), y = chart.getHeight() / 2f + (float) (r * Math.sin(angle));
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Clicks the date view, sets the dialog's picker and presses its positive button. */
	private static void pick(Activity activity, int id, int year, int month, int day) {
		activity.findViewById(id).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.getDatePicker().updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the screen shows this text; returns its view. */
	private static TextView shown(Activity activity, String text) throws Exception {
		waitFor(() -> texts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.getText().toString().equals(text)));
		return withText(activity, text);
	}

	/** Admission from the grid, once its five spinners hold the server's lists and one item each is selected. */
	private static Admission admission() throws Exception {
		Admission a = open(loginByCode(ADMIN, Admin_Home.class), 1, Admission.class);
		int[] spinners = { R.id.schname_spinner, R.id.syllabus_spinner, R.id.branch_spinner, R.id.class_spinner, R.id.section_spinner };
		int[] counts = { 2, 2, 2, 3, 7 };
		for (int i = 0; i < spinners.length; i++) {
			Spinner spinner = (Spinner) a.findViewById(spinners[i]);
			waitFor(() -> spinner.getCount() > 0 && spinner.getSelectedItemPosition() == 0);
			assertEquals(counts[i], spinner.getCount());
		}
		waitFor(() -> a.section_id != null);
		return a;
	}

	/** Pulls the enquiry list and waits until its refresh ends. */
	private static void refreshed(Admission a) throws Exception {
		pull(a.findViewById(R.id.admission_listview));
		TextView indicator = texts(a.actualListView).get(0);
		assertTrue(indicator.getText().toString().startsWith("Refreshing...\nLast Updated :"));
		waitFor(() -> indicator.getText().toString().startsWith("Pull to refresh\nLast Updated :"));
	}

	/** Presses register and checks the blank-field alert shows (then closes it). */
	private static void refused(Admission a) {
		a.findViewById(R.id.register_btn).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Field's shouldn't be blank", shadowOf(alert).getMessage().toString());
		alert.dismiss();
	}
}
