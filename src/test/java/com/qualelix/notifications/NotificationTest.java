package com.qualelix.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualelix.TestSupport;
import com.qualelix.login.Home;
import com.sysaza.kanchanbagh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends TestSupport {

	/** Ten a page, the next page at the last row until total_records, refresh back to page 1. */
	@Test
	public void pagesAndRefresh() throws Exception {
		Notification screen = open(loginParent(PARENT_A, "parent1"), 1, Notification.class);
		PullToRefreshListView pullList = (PullToRefreshListView) screen.findViewById(R.id.notification_list);
		ListView list = pullList.getRefreshableView();
		waitFor(() -> screen.noitificationData.size() == 10);
		assertEquals(1, list.getHeaderViewsCount());
		// newest first: the three unread ones plain, the read ones tinted
		assertNull(list.getAdapter().getView(1, null, list).getBackground());
		assertTrue(list.getAdapter().getView(4, null, list).getBackground() instanceof GradientDrawable);

		scrollToEnd(list);
		waitFor(() -> screen.noitificationData.size() == 20);
		scrollToEnd(list);
		waitFor(() -> screen.noitificationData.size() == 23);
		scrollToEnd(list);
		waitFor(() -> !screen.isLoading);
		assertEquals(3, screen.page);
		assertEquals(23, screen.total_records);

		waitFor(() -> {
			list.scrollListBy(-list.getHeight());
			return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0;
		});
		// the unread rows back on screen are read rows' views, reused
		assertNull(list.getChildAt(1).getBackground());
		pull(pullList);
		assertEquals(1, screen.page);
		waitFor(() -> screen.noitificationData.size() == 10);

		// a page that fails takes its loading row away
		screen.url += "x";
		scrollToEnd(list);
		waitFor(() -> screen.page == 2 && list.getFooterViewsCount() == 0);
	}

	/** A child without notifications gets the empty view. */
	@Test
	public void emptyView() throws Exception {
		Home home = loginSecondChild();
		Notification screen = open(home, 1, Notification.class);
		PullToRefreshListView pullList = (PullToRefreshListView) screen.findViewById(R.id.notification_list);
		ListView list = pullList.getRefreshableView();
		waitFor(() -> list.getFooterViewsCount() == 1);
		assertEquals(0, screen.noitificationData.size());
		assertEquals("No records found", texts(screen.empty).get(0).getText().toString());

		// a reply without data counts as no rows
		screen.url = screen.url.replace("notifications", "fee_report");
		pull(pullList);
		waitFor(() -> !screen.isLoading);
		assertEquals(1, list.getFooterViewsCount());
	}
}
