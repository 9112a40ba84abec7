/*
 * Tests the home screen after a parent logs in. The first test checks the grid built from the
 * server's menu list, the unread-notification badge on the Notifications entry, and the screen
 * each entry starts. The second uses the profile popup menu to switch to the second child and
 * checks that the application state and a following library request follow that child. It then
 * logs out and checks the cleared preferences and the return to Login.
 */
package com.qualelix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.qualelix.TestSupport;
import com.qualelix.assignments.Assignments;
import com.qualelix.contact_us.ContactUs;
import com.qualelix.contacts.Contact;
import com.qualelix.gallery.MediaAlbums;
import com.qualelix.library.Library;
import com.qualelix.notifications.Notification;
import com.qualelix.profile.Profile;
import com.qualelix.share.ShareData;
import com.qualelix.time_table.TimeTable;
import com.sysaza.kanchanbagh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {

	/** The server's eight entries, the unread badge on entry 1, each entry opens its screen. */
	@Test
	public void gridOpensEveryScreen() throws Exception {
		Home home = loginParent(PARENT_A, "parent1");
		GridView grid = (GridView) home.findViewById(R.id.home_gridView);
		assertEquals(8, grid.getAdapter().getCount());
		// The count reaches the ShareData application object first, and the grid shows the badge
		// from it, so the second wait checks the visible cell.
		waitFor(() -> ((ShareData) home.getApplication()).getNotificationCount() == 3);
		// getChildCount > 1 guards getChildAt(1) until the grid has laid out its cells.
		waitFor(() -> grid.getChildCount() > 1
				&& "3".equals(((TextView) grid.getChildAt(1).findViewById(R.id.count_txtview)).getText().toString()));
		assertEquals("Notifications", ((TextView) grid.getChildAt(1).findViewById(R.id.menu_name)).getText());
		// Entry 0 keeps an empty badge text.
		assertEquals("", ((TextView) grid.getChildAt(0).findViewById(R.id.count_txtview)).getText().toString());

		Class<?>[] screens = { Profile.class, Notification.class, Assignments.class, TimeTable.class,
				Library.class, MediaAlbums.class, Contact.class, ContactUs.class };
		// The array follows the grid order; started(home) gives the intent the click launched,
		// whose class name must match.
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), started(home).getComponent().getClassName());
		}
	}

	/** Picking the second child switches the child the next screen asks for; Logout ends the login. */
	@Test
	public void switchChildThenLogout() throws Exception {
		Home home = loginParent(PARENT_A, "parent1");
		home.findViewById(R.id.profileImg_layout).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals("Kiran Rao", popup.getMenu().getItem(1).getTitle());
		// Menu item id 1 picks the second child, whose user id becomes 102; id 2, used below, is
		// Logout.
		popup.getMenu().performIdentifierAction(1, 0);
		assertEquals("102", ((ShareData) home.getApplication()).getUser_id());

		// The same book the first child holds now shows as reserved by others.
		Library library = open(home, 4, Library.class);
		ListView details = (ListView) library.findViewById(R.id.library_list);
		waitFor(() -> details.getAdapter() != null);
		assertEquals("Book reserved, expected 2026-11-20",
				((TextView) details.getAdapter().getView(6, null, details).findViewById(R.id.contentlabel)).getText());

		popup.getMenu().performIdentifierAction(2, 0);
		SharedPreferences pref = home.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		// Each default is the opposite of the expected value, so a missing key fails the check.
		assertFalse(pref.getBoolean("loginCheck", true));
		assertEquals("", pref.getString("menuList", null));
		assertEquals(Login.class.getName(), started(home).getComponent().getClassName());
		assertTrue(home.isFinishing());
	}
}
