/*
 * Exercises the contacts screen against the test server. Its tests cover the paged list and its
 * refresh, adding a contact with a gallery or camera photo, editing one with a photo picked across
 * a recreated activity, and deleting one. The helpers open the screen and wait for the first page
 * or the empty view, reload page 1 by a pull, and find a contact by name by scrolling until it is
 * loaded. Tests read the screen's fields (contacts, total_records, page, isLoading, contact_url)
 * directly to wait for network work and to steer requests to other endpoints.
 */
package com.qualelix.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.EditText;

import com.qualelix.TestSupport;
import com.sysaza.kanchanbagh.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactTest extends TestSupport {

	/**
	 * Entry 6 of the home grid is Contacts. The wait ends on either a known record count or the
	 * empty-view footer, so the helper works for parents with and without contacts.
	 */
	static Contact contacts(String mobile, String password) throws Exception {
		Contact screen = open(loginParent(mobile, password), 6, Contact.class);
		waitFor(() -> screen.total_records > 0 || screen.actualListView.getFooterViewsCount() == 1);
		return screen;
	}

	/** Pulls the list back to page 1 and waits for it. */
	static void refresh(Contact screen) throws Exception {
		// Clearing first makes the wait below depend on the reload, not on rows already present.
		screen.contacts.clear();
		pull(screen.findViewById(R.id.contact_list));
		waitFor(() -> !screen.contacts.isEmpty());
	}

	static HashMap<String, String> named(Contact screen, String name) throws Exception {
		// Loops page by page: a match among loaded rows is returned, the assertion fails once all
		// records are loaded without one, and otherwise scrolling to the end loads the next page
		// and the loop waits for the list to grow.
		while (true) {
			for (HashMap<String, String> contact : screen.contacts) {
				if (name.equals(contact.get("name"))) {
					return contact;
				}
			}
			// Held in an effectively final local so the lambda can compare against the count
			// before this page.
			int size = screen.contacts.size();
			assertTrue(name + " not listed", size < screen.total_records);
			scrollToEnd(screen.actualListView);
			waitFor(() -> screen.contacts.size() > size);
		}
	}

	/** A PNG picture written to the file. */
	static File png(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 200 by 100 ARGB bitmap; PNG is lossless, so the quality value of 100 has no
			// effect.
			Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** 20 a page, the next page at the last row (again after a failed one), refresh (a failed one keeps the list), the empty view (not tappable); a tap opens the contact. */
	@Test
	public void listPagesRefreshesAndOpens() throws Exception {
		// 23 records at 20 a page, so the first load brings 20.
		Contact screen = contacts(PARENT_A, "parent1");
		assertEquals(20, screen.contacts.size());
		assertEquals(23, screen.total_records);
		String url = screen.contact_url;
		// A refresh against the contactus endpoint gets a reply that is not a contact page, and
		// the list keeps its 20 rows.
		screen.contact_url = url.replace("contacts", "contactus");
		pull(screen.findViewById(R.id.contact_list));
		waitFor(() -> !screen.isLoading);
		assertEquals(20, screen.contacts.size());
		// First a broken url so the page-2 request fails, then the real one. Each time the loading
		// footer must be gone afterwards, and only the second attempt adds the last 3 rows (20 + 3
		// = 23), leaving page at 2.
		for (String next : new String[] { url + "x", url }) {
			screen.contact_url = next;
			// Reports a touch scroll to the screen's scroll listener before reaching the end, as a
			// real drag would.
			screen.onScrollStateChanged(screen.actualListView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			scrollToEnd(screen.actualListView);
			waitFor(() -> !screen.isLoading);
			assertEquals(0, screen.actualListView.getFooterViewsCount());
		}
		waitFor(() -> screen.contacts.size() == 23);
		assertEquals(2, screen.page);

		screen.actualListView.performItemClick(null, 2, 0);
		ViewContact view = next(screen, ViewContact.class);
		// ViewContact's name field shows a label, two spaces and the name.
		assertEquals("Name  Bharat Joshi", ((EditText) view.findViewById(R.id.stu_name)).getText().toString());

		// This parent has no contacts, so the helper returned on the empty-view footer.
		Contact empty = contacts(PARENT_B, "parent2");
		assertEquals(0, empty.contacts.size());
		assertEquals(1, empty.actualListView.getFooterViewsCount());
		tap(empty.actualListView, empty.empty);
		assertTrue(shadowOf(empty).getNextStartedActivity() == null);
	}

	/** A new contact with a photo from the gallery is stored and listed; one from the camera is taken, and remove photo drops it. */
	@Test
	public void addContactWithAndWithoutPhoto() throws Exception {
		Contact screen = contacts(PARENT_A, "parent1");
		// The gallery pick returns a file Uri to this picture in the screen's cache directory.
		File picture = png(new File(screen.getCacheDir(), "picked.png"));
		String[] names = { "Neha Photo", "Omar Nophoto" };
		for (String name : names) {
			withText(screen, "Add").performClick();
			AddContact add = next(screen, AddContact.class);
			type(add, R.id.stu_name, name);
			type(add, R.id.stu_mobile, "9811111111");
			withText(add, "Add Photo").performClick();
			// The first name goes through the gallery and the second through the camera; in the
			// photo dialog, item 0 is the camera and item 1 the gallery.
			boolean camera = name.equals("Omar Nophoto");
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(camera ? 0 : 1);
			// The intent the photo dialog launched for a result, kept so the result can be
			// delivered back to that same request.
			Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
			if (camera) { // the camera app writes the photo to the chooser's file and returns no data
				// The picture is written to the path of the EXTRA_OUTPUT Uri the screen put in the
				// camera intent, before the result arrives.
				png(new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
				shadowOf(add).receiveResult(pick, Activity.RESULT_OK, null);
			} else {
				assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
				shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
			}
			// Both routes fill photoByteArray; for the camera contact it is dropped again by
			// Remove Photo, so that contact saves without a photo.
			assertTrue(add.photoByteArray != null);
			if (camera) {
				withText(add, "Remove Photo").performClick();
			}
			withText(add, "Save").performClick();
			// Waiting for the screen to finish after Save keeps the refresh below from running
			// before the contact is stored.
			waitFor(() -> add.isFinishing());
		}
		refresh(screen);
		String photo = named(screen, "Neha Photo").get("photo_url");
		// The photo address must serve at least one byte, showing the image was uploaded.
		try (InputStream in = new URL(photo).openStream()) {
			assertTrue(in.read() >= 0);
		}
		assertEquals("", named(screen, "Omar Nophoto").get("photo_url"));
		// 23 records plus the two added.
		assertEquals(25, screen.total_records);
	}

	/** The edit (with a photo picked while the screen was recreated) is posted, the new ViewContact shows it, and so does the list. */
	@Test
	public void editContact() throws Exception {
		Contact screen = contacts(PARENT_A, "parent1");
		screen.actualListView.performItemClick(null, 1, 0);
		ViewContact view = next(screen, ViewContact.class);
		withText(view, "Edit").performClick();
		// The EditContact that the Edit button started is built from that intent, so its lifecycle
		// can be driven, including the recreate below.
		ActivityController<EditContact> controller = Robolectric.buildActivity(EditContact.class, started(view)).setup();
		withText(controller.get(), "Add Photo").performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(controller.get()).getNextStartedActivity();
		// Recreating between the launch and the result checks that the pick still reaches the new
		// instance and that the fields keep the contact's data.
		EditContact edit = controller.recreate().get();
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(new File(edit.getCacheDir(), "p.png")))));
		assertTrue(edit.photoByteArray != null);
		assertEquals("Asha Kulkarni", ((EditText) edit.findViewById(R.id.stu_name)).getText().toString());
		type(edit, R.id.stu_name, "Asha Deshpande");
		type(edit, R.id.stu_email, "asha.d@mail.in");
		withText(edit, "Save").performClick();
		// Saving opens a new ViewContact showing the changed values.
		ViewContact edited = next(edit, ViewContact.class);
		assertEquals("Name  Asha Deshpande", ((EditText) edited.findViewById(R.id.stu_name)).getText().toString());
		assertEquals("Email asha.d@mail.in", ((EditText) edited.findViewById(R.id.stu_email)).getText().toString());

		refresh(screen);
		assertEquals("asha.d@mail.in", named(screen, "Asha Deshpande").get("email"));
	}

	/** The delete button deletes the contact on the server and closes. */
	@Test
	public void deleteContact() throws Exception {
		Contact screen = contacts(PARENT_A, "parent1");
		screen.actualListView.performItemClick(null, 3, 0);
		ViewContact view = next(screen, ViewContact.class);
		view.findViewById(R.id.deleteContact).performClick();
		waitFor(() -> view.isFinishing());

		refresh(screen);
		// 23 records minus the deleted one.
		assertEquals(22, screen.total_records);
		assertEquals("Deepak Gupta", screen.contacts.get(2).get("name"));
	}
}
