/*
 * Collects a new contact's details and an optional photo, then posts them as a multipart form to
 * the add-contact URL given in the launch extras. When the user picks camera or gallery in a
 * dialog, the activity creates an image chooser manager. The result comes back through
 * onActivityResult, which hands it to the manager, which then calls onImageChosen. onImageChosen
 * keeps the JPEG bytes in photoByteArray, which callWebservice reads and removePhotoBtnClicked
 * clears. A success reply closes the screen through onBackPressed.
 */
package com.qualelix.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysaza.kanchanbagh.R;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenVideo;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.kbeanie.imagechooser.api.MediaChooserListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qualelix.share.ShareData;
import com.qualelix.share.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.http.Header;
import org.json.JSONObject;

public class AddContact extends Activity implements MediaChooserListener {

	/**
	 * Read in onCreate through getExtras() with no check, so the activity must be started with
	 * extras, as Contact.addBtnClicked does.
	 */
	String addContactUrl;
	String contactUrl;
	EditText name;
	EditText className;
	EditText adminId;
	EditText mobile;
	EditText email;
	EditText address;
	TextView uploadPhoto;
	private ImageView selectedImage;

	/**
	 * JPEG bytes of the chosen picture, or null when none is chosen or it was removed; null means
	 * the request carries no photo part.
	 */
	byte[] photoByteArray = null;
	/**
	 * Rebuilt for every camera or gallery choice, so it holds the type of the last choice;
	 * onActivityResult makes one only when this is null.
	 */
	ImageChooserManager imageChooserManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcontact);

		addContactUrl = getIntent().getExtras().getString("addcontact_url");
		contactUrl = getIntent().getExtras().getString("contact_url");
		selectedImage = (ImageView) findViewById(R.id.add_photo);
		name = (EditText) findViewById(R.id.stu_name);
		className = (EditText) findViewById(R.id.stu_class);
		adminId = (EditText) findViewById(R.id.stu_admid);
		mobile = (EditText) findViewById(R.id.stu_mobile);
		email = (EditText) findViewById(R.id.stu_email);
		address = (EditText) findViewById(R.id.stu_address);
	}

	/**
	 * Click handler named in the layout; it sends whatever the fields hold, empty text included.
	 */
	public void addContact(View v) {
		callWebservice();
	}

	public void addPhotoBtnClicked(View v) {
		pickImage();
	}

	/**
	 * The dialog reports the tapped index, and the branch is chosen by comparing that item's text,
	 * so a renamed label needs its matching comparison changed too.
	 */
	private void pickImage() {
		final CharSequence[] items = { "Take Photo", "Choose from Library",
				"Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Take Photo")) {
					imageCapture();
				} else if (items[item].equals("Choose from Library")) {
					imageFromGallery();
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	/**
	 * choose() launches the camera and the photo returns through onActivityResult; a launch
	 * failure is only printed, and no photo is set.
	 */
	private void imageCapture() {
		imageChooserManager = new ImageChooserManager(AddContact.this,
				ChooserType.REQUEST_CAPTURE_PICTURE);
		imageChooserManager.setImageChooserListener(AddContact.this);
		try {
			imageChooserManager.choose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * As with the camera, the request code must stay in step with onActivityResult.
	 */
	private void imageFromGallery() {
		imageChooserManager = new ImageChooserManager(AddContact.this,
				ChooserType.REQUEST_PICK_PICTURE);
		imageChooserManager.setImageChooserListener(AddContact.this);
		try {
			imageChooserManager.choose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String arg0) {

	}

	@Override
	public void onImageChosen(ChosenImage chosenImage) {

		Log.i("Image", "Image chosen: " + chosenImage.getFilePathOriginal());

		// The thumbnail file, not the original, is decoded and then recompressed as JPEG at
		// quality 100; the same bitmap is shown and its bytes are kept for the upload.
		String filePath = chosenImage.getFileThumbnail();
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, bitmapOptions);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		photoByteArray = stream.toByteArray();
		selectedImage.setImageBitmap(bitmap);

	}

	@Override
	public void onVideoChosen(ChosenVideo arg0) {

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results for the two chooser request codes reach the chooser, a gallery
		// pick only with data present. The camera returns no data, as it writes the photo to the
		// chooser's file. Anything else is dropped.
		if (resultCode == RESULT_OK) {
			if ((requestCode == ChooserType.REQUEST_PICK_PICTURE)
					|| (requestCode == ChooserType.REQUEST_CAPTURE_PICTURE)) {
				// After the activity was recreated while the chooser was open, a new manager of
				// the same type takes the result.
				if (imageChooserManager == null) {
					imageChooserManager = new ImageChooserManager(AddContact.this, requestCode);
					imageChooserManager.setImageChooserListener(AddContact.this);
				}
				if (data != null || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
					imageChooserManager.submit(requestCode, data);
				}
			}
		}
	}

	/**
	 * Puts the placeholder back and drops the bytes, so the next submit sends no photo part.
	 */
	public void removePhotoBtnClicked(View v) {
		selectedImage.setImageResource(R.drawable.add_user);
		photoByteArray = null;
	}

	private void callWebservice() {

		// The progress bar opened here is closed in both onSuccess and onFailure.
		Util.intializeProgressBar(this);
		RequestParams params = new RequestParams();

		// Credentials come from the application object, which must be a ShareData for these casts
		// to succeed.
		params.put("auth_token",
				((ShareData) this.getApplicationContext()).getAuth_token());
		params.put("mobile",
				((ShareData) this.getApplicationContext()).getMobileNumber());
		params.put("name", name.getText().toString());
		params.put("class", className.getText().toString());
		params.put("admission_id", adminId.getText().toString());
		params.put("mobile_number", mobile.getText().toString());
		params.put("email", email.getText().toString());
		params.put("address", address.getText().toString());
		params.put("user_id",
				((ShareData) this.getApplicationContext()).getUser_id());
		// The photo part is added only while bytes are held, and its file name is always the same
		// fixed text.
		if (photoByteArray != null) {
			params.put("photo", new ByteArrayInputStream(photoByteArray),
					"test.png");
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(addContactUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Util.closeProgressBar();
				try {
					String str_response = new String(responseBody);
					JSONObject jobJsonObject = new JSONObject(
							str_response.toString());
					// Only a statusCode of success, in any letter case, leaves the screen; any
					// other reply, or one that fails to parse, keeps the form as typed.
					if (jobJsonObject.getString("statusCode").equalsIgnoreCase(
							"success")) {
						onBackPressed();
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				// The form stays filled in, so the user can send again.
				Util.closeProgressBar();

			}

		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
