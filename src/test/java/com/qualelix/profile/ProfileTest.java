/*
 * Drives the Profile activity end to end under Robolectric through TestSupport's helpers: a parent
 * logs in, Home opens Profile, and each tab is clicked and its lists and tables are read back as
 * text. Data arrives asynchronously, so each step that depends on new data first polls with
 * waitFor before asserting. The expected strings come from the data behind the logged-in accounts
 * and change whenever that data does.
 */
package com.qualelix.profile;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.qualelix.TestSupport;
import com.qualelix.login.Home;
import com.sysaza.kanchanbagh.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends TestSupport {

	/** The texts of a list row or table as shown, in order. */
	static List<String> shown(View view) {
		// Keeps the order in which texts() returns the TextViews, empty texts included, so an
		// assertion compares a whole row at once.
		List<String> out = new ArrayList<String>();
		for (TextView text : texts(view)) {
			out.add(text.getText().toString());
		}
		return out;
	}

	static List<String> row(ListView list, int position) {
		// Builds a fresh row with no view to reuse, so it shows the adapter's data for that
		// position and not whatever view is on screen.
		return shown(list.getAdapter().getView(position, null, list));
	}

	/** Details pager, attendance per month, exams per exam (grades on or off), fees and recent notifications. */
	@Test
	public void profileTabs() throws Exception {
		Profile profile = open(loginParent(PARENT_A, "parent1"), 0, Profile.class);
		ViewPager pager = (ViewPager) profile.findViewById(R.id.pager);
		// The pager has no adapter right after open, so the test polls until one is set.
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		View page = (View) pager.getAdapter().instantiateItem(pager, 0);
		assertEquals("[Name:    Arjun Rao, Class:     Class 5, Section: A]", shown(page).toString());
		page = (View) pager.getAdapter().instantiateItem(pager, 2);
		assertEquals("[Date Of Birth: 2015-03-14, Address :  12 Lake Rd, ]", shown(page).toString());

		View table = profile.findViewById(R.id.attendance_list);
		// The empty strings are TextViews in the table with no text; the month heading comes
		// first.
		assertEquals("[Attendance for : October 2026, Total attended days    20, , Total working days    22, , , "
				+ "Total absent days     2, ]", shown(table).toString());
		Spinner months = (Spinner) profile.findViewById(R.id.attendance_spinner);
		assertEquals(2, months.getCount());
		months.setSelection(1);
		// Choosing the second month reloads the table, and the heading changes once the new month
		// is in.
		waitFor(() -> shown(table).get(0).equals("Attendance for : November 2026"));

		withText(profile, "Exams").performClick();
		ListView exams = (ListView) profile.findViewById(R.id.exams_list);
		assertEquals("[English, 18, 19, A]", row(exams, 0).toString());
		// Waits for layout so the list's on-screen children exist before the exam selection
		// changes.
		waitFor(() -> !exams.isLayoutRequested());
		Spinner examSpinner = (Spinner) profile.findViewById(R.id.exams_spinner);
		examSpinner.setSelection(1);
		// In the second exam, position 1 has marks 91, an empty second column and grade A+.
		waitFor(() -> row(exams, 1).toString().equals("[Mathematics, 91, , A+]"));
		// the rows on screen are the first exam's, reused
		waitFor(() -> !exams.isLayoutRequested());
		assertEquals("[Mathematics, 91, , A+]", shown(exams.getChildAt(1)).toString());
		examSpinner.setSelection(2);
		// The adapter reflects the third exam before the rows on screen do, which is why a second
		// wait on layout follows.
		waitFor(() -> row(exams, 1).toString().equals("[Mathematics, 88, , ]"));
		// a reused row of an exam with grades off shows no grade
		waitFor(() -> !exams.isLayoutRequested());
		assertEquals("[Mathematics, 88, , ]", shown(exams.getChildAt(1)).toString());

		withText(profile, "Fee").performClick();
		ListView fees = (ListView) profile.findViewById(R.id.fee_list);
		assertEquals(3, fees.getAdapter().getCount());
		assertEquals("[Name :Term 1 Tuition, Amount :12000, Due Date :2026-04-10, Paid]", row(fees, 0).toString());
		// In row 2, the fourth text is the unpaid status.
		assertEquals(" Yet to \nbe Paid", row(fees, 2).get(3));

		withText(profile, "Recent").performClick();
		ListView recent = (ListView) profile.findViewById(R.id.recent_list);
		assertEquals(5, recent.getAdapter().getCount());
		assertEquals("Exam", row(recent, 0).get(0));
		// With notifications present, the shared empty layout stays hidden.
		assertEquals(View.GONE, profile.findViewById(R.id.empty_layout).getVisibility());
	}

	/** A child with no fees, exams or notifications gets the empty layout on those tabs. */
	@Test
	public void emptyStates() throws Exception {
		Home home = loginSecondChild();
		Profile profile = open(home, 0, Profile.class);
		ViewPager pager = (ViewPager) profile.findViewById(R.id.pager);
		waitFor(() -> pager.getAdapter() != null);
		View empty = profile.findViewById(R.id.empty_layout);

		// Each tab of this child shows the shared empty_layout and hides its own content view
		// instead.
		withText(profile, "Fee").performClick();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.fee_layout).getVisibility());
		withText(profile, "Exams").performClick();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.exams_spinner).getVisibility());
		withText(profile, "Recent").performClick();
		assertEquals(View.GONE, profile.findViewById(R.id.recent_layout).getVisibility());
		assertEquals(View.VISIBLE, empty.getVisibility());
	}

	/** An exam listed before its marks (the first here) gets the empty layout; one with marks hides it. */
	@Test
	public void examWithoutMarks() throws Exception {
		Profile profile = open(loginParent(PARENT_B, "parent2"), 0, Profile.class);
		waitFor(() -> ((ViewPager) profile.findViewById(R.id.pager)).getAdapter() != null);
		withText(profile, "Exams").performClick();
		// The test reads examsListView and examList straight from the activity, so it relies on
		// their package-level access.
		waitFor(() -> !profile.examsListView.isLayoutRequested());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.empty_layout).getVisibility());
		((Spinner) profile.findViewById(R.id.exams_spinner)).setSelection(1);
		// Loading for the second exam is done once examList holds its two rows.
		waitFor(() -> profile.examList.size() == 2);
		assertEquals(View.GONE, profile.findViewById(R.id.empty_layout).getVisibility());
	}
}
