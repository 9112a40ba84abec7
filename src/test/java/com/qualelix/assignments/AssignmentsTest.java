/*
 * Drives the Assignments screen under Robolectric against the test server. The first test logs in
 * a parent and opens the screen from the home grid. It then points the screen's url field at other
 * endpoints so that pulls get replies that are not an assignment list, and checks how the rows and
 * footer react. After that it restores the url, refreshes again and taps a row to open the
 * document viewer. The second test uses a parent whose class has no assignments and checks the
 * empty view.
 */
package com.qualelix.assignments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualelix.TestSupport;
import com.sysaza.kanchanbagh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssignmentsTest extends TestSupport {

	/** The class's assignments, refreshed by a pull; a tap opens the document. */
	@Test
	public void listRefreshAndOpen() throws Exception {
		// Position 2 in the home grid is the Assignments entry, matching the order checked in
		// HomeTest; loginParent returns the Home screen that open starts from.
		Assignments screen = open(loginParent(PARENT_A, "parent1"), 2, Assignments.class);
		PullToRefreshListView pullList = (PullToRefreshListView) screen.findViewById(R.id.assignments_list);
		ListView list = pullList.getRefreshableView();
		waitFor(() -> screen.assignmentInfo.size() == 3);
		// No footer while three rows are loaded, so the empty view is not attached when rows
		// exist.
		assertEquals(0, list.getFooterViewsCount());
		// Position 0 is taken by the pull-to-refresh header (its text is read below), so position
		// 1 is the first assignment; the third text view of its row holds the submission date.
		assertEquals("Submission date:2026-10-12", texts(list.getAdapter().getView(1, null, list)).get(2).getText().toString());

		// a refresh whose data isn't a list ends, and keeps the rows
		String url = screen.url;
		// Keeping url lets the last step restore it; replace swaps only the endpoint name, so the
		// rest of the address stays as the screen built it.
		screen.url = url.replace("assignments", "get_notifications_counts");
		pull(pullList);
		// The header's label going back to its idle text shows the refresh finished rather than
		// hanging.
		waitFor(() -> texts(list).get(0).getText().toString().startsWith("Pull to refresh"));
		assertEquals(3, screen.assignmentInfo.size());
		// a reply without data counts as no assignments
		screen.url = url.replace("assignments", "fee_report");
		pull(pullList);
		// The one footer is the empty view, attached once the row count is zero.
		waitFor(() -> list.getFooterViewsCount() == 1);
		assertEquals(0, screen.assignmentInfo.size());
		screen.url = url;

		screen.assignmentInfo.clear();
		pull(pullList);
		// With the url restored, the same three rows come back.
		waitFor(() -> screen.assignmentInfo.size() == 3);

		// List position 2 is the second assignment after the header, which is why the viewer loads
		// the second document.
		list.performItemClick(null, 2, 0);
		LoadAssignments document = next(screen, LoadAssignments.class);
		// The viewer's WebView is the first child of the content frame; Robolectric's shadow
		// records the last URL handed to it.
		WebView web = (WebView) ((ViewGroup) document.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://localhost:8080/docs/assignment2.html", shadowOf(web).getLastLoadedUrl());
	}

	/** A class without assignments gets the empty view; tapping it opens nothing. */
	@Test
	public void emptyRowNotClickable() throws Exception {
		Assignments screen = open(loginParent("9000000003", "parent3"), 2, Assignments.class);
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.assignments_list)).getRefreshableView();
		// With no rows, position 1 after the header is the screen's empty view itself, so identity
		// with screen.empty marks the end of loading.
		waitFor(() -> list.getAdapter().getView(1, null, list) == screen.empty);
		tap(list, screen.empty);
		// getNextStartedActivity returns null when nothing was started, showing that the empty row
		// has no click action.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
