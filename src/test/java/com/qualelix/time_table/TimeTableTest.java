/*
 * Checks the TimeTable screen, opened from Home with index 3, for two logged-in children. It
 * covers the period grid in table_layout beside a weekday column in side_layout, and the holiday
 * list reached through holidayBtn, which replaces the grid. A third test renders TimeTableAdapter
 * on its own inside a bare activity.
 */
package com.qualelix.time_table;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.qualelix.TestSupport;
import com.qualelix.login.Home;
import com.sysaza.kanchanbagh.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeTableTest extends TestSupport {

	/**
	 * Doubles both indexes to skip the dividers: cell(table, 1, 1) reads child 2 of the table and
	 * then child 2 of that row.
	 */
	static String cell(TableLayout table, int row, int column) {
		// every row and every cell is followed by a divider view
		return ((TextView) ((TableRow) table.getChildAt(row * 2)).getChildAt(column * 2)).getText().toString();
	}

	/** The timetable grid with its weekday column, then the holidays tab. */
	@Test
	public void timetableAndHolidays() throws Exception {
		TimeTable screen = open(loginParent(PARENT_A, "parent1"), 3, TimeTable.class);
		TableLayout table = (TableLayout) screen.findViewById(R.id.table_layout);
		TableLayout side = (TableLayout) screen.findViewById(R.id.side_layout);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.time_layout).getVisibility());
		// Side child 0 is the header row and child 1 its divider, so child 2 is the first weekday.
		assertEquals("Monday", ((TextView) ((TableRow) side.getChildAt(2)).getChildAt(0)).getText());
		// Row 0 is the header, with the period name and its time range on two lines.
		assertEquals("Period 1\n09:00-09:45", cell(table, 0, 0));
		assertEquals("Maths", cell(table, 1, 0));
		assertEquals("English", cell(table, 1, 1));
		// Twelve children are six rows plus their dividers: the header and five day rows.
		assertEquals(12, table.getChildCount());

		screen.findViewById(R.id.holidayBtn).performClick();
		ListView holidays = (ListView) screen.findViewById(R.id.holidayList);
		assertEquals(View.VISIBLE, holidays.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.time_layout).getVisibility());
		assertEquals(3, holidays.getAdapter().getCount());
	}

	/** Six days of four periods give a row a day and a cell a period; no holidays show no records. */
	@Test
	public void sixDaysOfFourPeriodsAndNoHolidays() throws Exception {
		Home home = loginSecondChild();
		TimeTable screen = open(home, 3, TimeTable.class);
		// Row 6 is the sixth day after the header, and column 3 is its fourth period, so both
		// ranges are read at their last entries.
		assertEquals("Library", cell((TableLayout) screen.findViewById(R.id.table_layout), 6, 3));
		screen.findViewById(R.id.holidayBtn).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_records).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.holidayList).getVisibility());
	}

	/** TimeTableAdapter renders each entry's name in the grid cell layout. */
	@Test
	public void adapterRendersNames() {
		// Any started Activity serves as the adapter's context here.
		Activity activity = Robolectric.buildActivity(Activity.class, new Intent()).setup().get();
		ArrayList<HashMap<String, String>> days = new ArrayList<HashMap<String, String>>();
		for (String name : new String[] { "Monday", "Tuesday" }) {
			HashMap<String, String> day = new HashMap<String, String>();
			day.put("name", name);
			days.add(day);
		}
		TimeTableAdapter adapter = new TimeTableAdapter(activity, days);
		assertEquals(2, adapter.getCount());
		// Passes no view to reuse and no parent, so the row comes from the adapter alone.
		View row = adapter.getView(1, null, null);
		assertEquals("Tuesday", ((TextView) row.findViewById(R.id.timetbl_txtview)).getText());
	}
}
