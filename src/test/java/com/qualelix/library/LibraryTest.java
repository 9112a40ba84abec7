/*
 * Checks the library detail list in two ways. One test opens the screen from home grid entry 4 and
 * reads the seven heading and content rows for the child's book. The other builds
 * LibraryDetailsAdapter directly from a one-book list and checks the status row for each mix of
 * is_reserved and reserved_by. The row helper renders a position and returns its heading and
 * content texts.
 */
package com.qualelix.library;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.qualelix.TestSupport;
import com.sysaza.kanchanbagh.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends TestSupport {

	static String[] row(LibraryDetailsAdapter adapter, int position) {
		// A null reused view means the adapter builds a new row on each call.
		android.view.View row = adapter.getView(position, null, null);
		return new String[] { ((TextView) row.findViewById(R.id.heading)).getText().toString(),
				((TextView) row.findViewById(R.id.contentlabel)).getText().toString() };
	}

	/** The seven detail rows of the child's book, reserved by the child. */
	@Test
	public void bookDetails() throws Exception {
		Library screen = open(loginParent(PARENT_A, "parent1"), 4, Library.class);
		ListView list = (ListView) screen.findViewById(R.id.library_list);
		// The adapter appears once the reply is handled, so waiting for it waits for loading.
		waitFor(() -> list.getAdapter() != null);
		LibraryDetailsAdapter adapter = (LibraryDetailsAdapter) list.getAdapter();
		assertEquals(7, adapter.getCount());
		assertEquals("Book Name :|The Jungle Tales", String.join("|", row(adapter, 0)));
		assertEquals("Author :|R. Sharma", String.join("|", row(adapter, 2)));
		assertEquals("Status :|Book reserved, please return by 2026-11-20", String.join("|", row(adapter, 6)));
	}

	/** The status row: reserved by others, reserved by the child, not reserved. */
	@Test
	public void statusBranches() {
		// Each case holds is_reserved, reserved_by and the expected status. With is_reserved 0 the
		// book shows as available whoever is named as reserver, while with 1 the wording depends
		// on whether the child holds it.
		String[][] cases = { { "1", "others", "Book reserved, expected 2026-12-01" },
				{ "1", "self", "Book reserved, please return by 2026-12-01" },
				{ "0", "self", "Book Available" } };
		for (String[] c : cases) {
			HashMap<String, String> book = new HashMap<String, String>();
			book.put("is_reserved", c[0]);
			book.put("reserved_by", c[1]);
			book.put("return_date", "2026-12-01");
			ArrayList<Object> data = new ArrayList<Object>();
			data.add(book);
			// Index 6 is the status row and [1] its content text, the same row the first test
			// reads.
			assertEquals(c[2], row(new LibraryDetailsAdapter(RuntimeEnvironment.getApplication(), data), 6)[1]);
		}
	}
}
