/*
 * Checks the Contact Us list by walking every adapter position. Each row is encoded as a
 * separator, an image or its name text, and the joined string is compared with the expected order.
 * It then clicks the name view of chosen rows and inspects the intent the screen started. Phone,
 * email and web rows launch a call, an email chooser and a browser, while a separator and an
 * address row start nothing.
 */
package com.qualelix.contact_us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelix.TestSupport;
import com.sysaza.kanchanbagh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest extends TestSupport {

	/** Rows sorted by order_num (as numbers) per group, a line after each group (blank on a reused row, not acting); rows act by their type. */
	@Test
	public void rowsSortedAndActing() throws Exception {
		// Entry 7 of the home grid is Contact Us.
		ContactUs screen = open(loginParent(PARENT_A, "parent1"), 7, ContactUs.class);
		ListView list = (ListView) screen.findViewById(R.id.contact_listview);
		// Each row becomes one token followed by '|' so the whole order is checked in one
		// assertion. The separator check comes first, so a row showing the line is recorded as
		// that alone.
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(R.id.addline).getVisibility() == View.VISIBLE) {
				shown.append("---|");
			} else if (row.findViewById(R.id.slogo).getVisibility() == View.VISIBLE) {
				shown.append("image|");
			} else {
				shown.append(((TextView) row.findViewById(R.id.sname)).getText()).append('|');
			}
		}
		assertEquals("image|Demo School North Campus|---|Address: 1 School Rd|Phone: 04000000001|"
				+ "Email: office@example.org|Web: www.example.org|---|"
				+ "Office hours: Monday to Friday, 9:00 to 16:00|Saturday: 9:00 to 12:00|Fee counter: 9:30 to 13:00|"
				+ "Library: 8:30 to 16:30|Transport desk: 7:30 to 9:00|Uniform store: Tuesday, 10:00 to 12:00|"
				+ "Admissions: Monday to Saturday, 10:00 to 13:00|Canteen: 8:00 to 14:00|Sports office: 15:00 to 17:00|"
				+ "Clinic: 9:00 to 15:00|---|", shown.toString());

		// Position 4 is the phone row in the string above (image, name, separator, address,
		// phone), so its click must place a call to that number.
		clickRow(list, 4);
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:04000000001", call.getDataString());
		// The email row starts a chooser; the address is read from the wrapped intent's
		// EXTRA_EMAIL array.
		clickRow(list, 5);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("office@example.org", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
				.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The browser intent adds an http scheme to the web address, which the row shows without
		// it.
		clickRow(list, 6);
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.org", browser.getDataString());
		// Passing row 1's view as the reused view for position 2, a separator, checks that the
		// name text is blanked rather than keeping the previous name.
		assertEquals("", ((TextView) list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list).findViewById(R.id.sname)).getText().toString());
		// Rows 2 (a separator) and 3 (the address) have no action, so after both clicks nothing
		// has been started.
		clickRow(list, 2);
		clickRow(list, 3);
		assertTrue(shadowOf(screen).getNextStartedActivity() == null);
	}

	/**
	 * Clicks go to the name view of a freshly built row, so the listener tested is the one on that
	 * view, not the list's item click.
	 */
	static void clickRow(ListView list, int position) {
		list.getAdapter().getView(position, null, list).findViewById(R.id.sname).performClick();
	}
}
