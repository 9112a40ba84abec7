/*
 * Builds ProfileListViewAdapter directly from a list of string maps and inflates each row with
 * getView, with no view to reuse, under Robolectric. It then checks the texts and visibility that
 * each kind of row gets, and the single row an empty list produces.
 */
package com.qualelix.profile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysaza.kanchanbagh.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileListViewAdapterTest {

	/**
	 * Reads the arguments as key, value pairs: entry("marks", "91") gives {marks=91}. An odd count
	 * throws at keyValues[i + 1].
	 */
	static HashMap<String, String> entry(String... keyValues) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/**
	 * Finds the view by id inside the inflated row and returns its text as a String.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Fee rows by status, subject rows, the hidden placeholder, and the empty list's row. */
	@Test
	public void rendersEachKindOfRow() {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		// status_flag "1" is expected to render "Paid" and "0" the two-line " Yet to \nbe Paid"
		// text; the amount follows an "Amount :" label.
		rows.add(entry("name", "Tuition", "due_amount", "1200", "due_date", "2026-04-10", "status_flag", "1"));
		rows.add(entry("name", "Bus", "due_amount", "300", "due_date", "2026-05-10", "status_flag", "0"));
		rows.add(entry("subject", "Maths", "marks", "91"));
		// A subject of "No Records Found" is expected to hide subjectName rather than show that
		// text.
		rows.add(entry("subject", "No Records Found", "assignement", "none"));
		ProfileListViewAdapter adapter = new ProfileListViewAdapter(RuntimeEnvironment.getApplication(), rows);
		LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());

		View paid = adapter.getView(0, null, parent);
		assertEquals("Amount :1200", text(paid, R.id.amounttxt));
		assertEquals("Paid", text(paid, R.id.paidtxt));
		assertEquals(" Yet to \nbe Paid", text(adapter.getView(1, null, parent), R.id.paidtxt));
		assertEquals("91", text(adapter.getView(2, null, parent), R.id.marks));
		assertEquals(View.GONE, adapter.getView(3, null, parent).findViewById(R.id.subjectName).getVisibility());

		ProfileListViewAdapter empty = new ProfileListViewAdapter(RuntimeEnvironment.getApplication(),
				new ArrayList<HashMap<String, String>>());
		// An empty list still reports one row, and that row shows "No data available".
		assertEquals(1, empty.getCount());
		assertEquals("No data available", text(empty.getView(0, null, parent), R.id.subjectName));
	}
}
