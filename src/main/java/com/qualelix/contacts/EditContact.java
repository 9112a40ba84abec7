/*
 * Edits an existing contact. onCreate fills the form from the details map in the launch extras and
 * shows the stored photo. The user may replace or remove that photo through the same camera or
 * gallery chooser flow as AddContact. callwebservice posts the form, plus any new photo bytes, to
 * the edit URL with the contact's id appended. On a success reply the map takes the typed values,
 * a new ViewContact is started with the map and the bytes, and this activity finishes.
 */
package com.qualelix.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class EditContact extends Activity implements MediaChooserListener {

	EditText name;
	EditText className;
	EditText adminId;
	EditText mobile;
	EditText email;
	EditText address;
	private ImageView selectedImage;
	byte[] photoByteArray = null;
	/**
	 * The row map from the list, passed on through ViewContact; its keys match the request
	 * parameter names, and it must hold photo_url and id.
	 */
	HashMap<String, String> contactInfo;
	String contact_url;
	/**
	 * Read from the addcontact_url extra, the key under which ViewContact.editBtnClicked puts its
	 * edit URL.
	 */
	String edit_contact_url;
	ImageChooserManager imageChooserManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editcontact);

		name = (EditText) findViewById(R.id.stu_name);
		className = (EditText) findViewById(R.id.stu_class);
		adminId = (EditText) findViewById(R.id.stu_admid);
		mobile = (EditText) findViewById(R.id.stu_mobile);
		email = (EditText) findViewById(R.id.stu_email);
		address = (EditText) findViewById(R.id.stu_address);
		contact_url = getIntent().getStringExtra("contact_url");
		edit_contact_url = getIntent().getStringExtra("addcontact_url");
		// Cast without a check; the extra must be the HashMap that ViewContact puts under details.
		contactInfo = (HashMap<String, String>) getIntent().getExtras().get("details");

		name.setText(contactInfo.get("name"));
		className.setText(contactInfo.get("class"));
		adminId.setText(contactInfo.get("admission_id"));
		mobile.setText(contactInfo.get("mobile_number"));
		email.setText(contactInfo.get("email"));
		address.setText(contactInfo.get("address"));

		selectedImage = (ImageView) findViewById(R.id.add_photo);
		// Only a non-empty photo_url is loaded, with the placeholder shown until the download
		// ends; the key must be present, since its length is read.
		if (contactInfo.get("photo_url").length() > 0) {
			Picasso.with(this).load(contactInfo.get("photo_url"))
					.placeholder(R.drawable.add_user).into(selectedImage);
		}

	}

	public void editContact(View v) {
		callwebservice();
	}

	private void callwebservice() {

		Util.intializeProgressBar(this);
		RequestParams params = new RequestParams();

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

		if (photoByteArray != null) {
			params.put("photo", new ByteArrayInputStream(photoByteArray),
					"test.png");
		}

		AsyncHttpClient client = new AsyncHttpClient();
		// The contact's id goes after a slash, so an edit URL E and id 7 give E/7; unlike the add
		// and delete requests, no user_id is sent here.
		client.post(edit_contact_url + "/" + contactInfo.get("id"), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Util.closeProgressBar();
						try {
							String str_response = new String(responseBody,
									"UTF-8");
							JSONObject jobJsonObject = new JSONObject(
									str_response.toString());
							if (jobJsonObject.getString("statusCode")
									.equalsIgnoreCase("success")) {
								// The map changes only after the server confirms, so a failed save
								// leaves the old values; photo_url keeps its stored value.
								contactInfo.put("name", name.getText()
										.toString());
								contactInfo.put("class", className.getText()
										.toString());
								contactInfo.put("admission_id", adminId
										.getText().toString());
								contactInfo.put("mobile_number", mobile
										.getText().toString());
								contactInfo.put("email", email.getText()
										.toString());
								contactInfo.put("address", address.getText()
										.toString());
								// A fresh ViewContact is started because the one that opened this
								// screen finished itself, and finish() then takes this form off
								// the back stack.
								Intent viewIntent=new Intent(EditContact.this,
										ViewContact.class);
								viewIntent.putExtra("details", contactInfo);
								viewIntent.putExtra("editcontact_url",
										edit_contact_url);
								viewIntent.putExtra("contact_url", contact_url);
								viewIntent.putExtra("deletecontact_url", getIntent()
										.getStringExtra("deletecontact_url"));
								// Null when no new photo was picked, in which case ViewContact
								// loads photo_url instead.
								viewIntent.putExtra("byteArray",
										photoByteArray);
								startActivity(viewIntent);
								finish();

							}
						} catch (Exception e) {

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						// The form stays as typed, so the user can retry.
						Util.closeProgressBar();
					}
				});
	}

	public void addPhotoBtnClicked(View v) {

		pickImage();

	}

	/**
	 * Same three-choice dialog as AddContact, with the branches matched on label text.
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

	private void imageCapture() {

		// A new manager for each choice fixes the request type; its result returns through
		// onActivityResult.
		imageChooserManager = new ImageChooserManager(EditContact.this,
				ChooserType.REQUEST_CAPTURE_PICTURE);
		imageChooserManager.setImageChooserListener(EditContact.this);
		try {
			imageChooserManager.choose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void imageFromGallery() {
		imageChooserManager = new ImageChooserManager(EditContact.this,
				ChooserType.REQUEST_PICK_PICTURE);
		imageChooserManager.setImageChooserListener(EditContact.this);
		try {
			imageChooserManager.choose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only what is shown and sent changes: with no bytes, the next save sends no photo part.
	 */
	public void removePhotoBtnClicked(View v) {
		selectedImage.setImageResource(R.drawable.add_user);
		photoByteArray = null;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if ((requestCode == ChooserType.REQUEST_PICK_PICTURE)
					|| (requestCode == ChooserType.REQUEST_CAPTURE_PICTURE)) {
				// After the activity was recreated while the chooser was open, a new manager of
				// the same type takes the result.
				if (imageChooserManager == null) {
					imageChooserManager = new ImageChooserManager(EditContact.this, requestCode);
					imageChooserManager.setImageChooserListener(EditContact.this);
				}
				// Unlike AddContact, the result is handed on whether or not data came back.
				imageChooserManager.submit(requestCode, data);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_contact, menu);
		return true;
	}

	/**
	 * Returns true only when an active network exists and is connected or connecting; a missing
	 * service or no active network gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo != null
					&& activeNetworkInfo.isConnectedOrConnecting()) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onError(String arg0) {

	}

	@Override
	public void onImageChosen(ChosenImage chosenImage) {

		// As in AddContact, the thumbnail is decoded and recompressed as JPEG at quality 100, and
		// the result replaces the image shown.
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
}
