/*
 * Shows one contact read-only and lets the user edit or delete it. The details map and the
 * contact, edit and delete URLs arrive in the launch extras from Contact or EditContact. onCreate
 * fills the fields with labelled values and shows the photo, taken from returned bytes or else
 * from the stored URL. editBtnClicked hands everything to EditContact and closes this screen, and
 * the delete button posts a delete request.
 */
package com.qualelix.contacts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sysaza.kanchanbagh.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qualelix.share.ShareData;
import com.qualelix.share.Util;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class ViewContact extends Activity implements View.OnClickListener {

	EditText name;
	EditText className;
	EditText adminId;
	EditText mobile;
	EditText email;
	EditText address;
	String contact_url;
	String edit_contact_url;
	String delete_url;
	/**
	 * Row map from the extras; its id forms the delete URL, and the whole map is passed to
	 * EditContact.
	 */
	HashMap<String, String> contactInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewcontacts);
		name = (EditText) findViewById(R.id.stu_name);
		className = (EditText) findViewById(R.id.stu_class);
		adminId = (EditText) findViewById(R.id.stu_admid);
		mobile = (EditText) findViewById(R.id.stu_mobile);
		email = (EditText) findViewById(R.id.stu_email);
		address = (EditText) findViewById(R.id.stu_address);
		contact_url = getIntent().getStringExtra("contact_url");
		edit_contact_url = getIntent().getStringExtra("editcontact_url");
		delete_url = getIntent().getStringExtra("deletecontact_url");
		contactInfo = (HashMap<String, String>) getIntent().getExtras().get(
				"details");
		// Each field shows its label and value joined, so these texts are not the bare values.
		name.setText("Name  " + contactInfo.get("name"));
		className.setText("Class  " + contactInfo.get("class"));
		adminId.setText("Admn ID " + contactInfo.get("admission_id"));
		mobile.setText("Mobile " + contactInfo.get("mobile_number"));
		email.setText("Email " + contactInfo.get("email"));
		address.setText("Address " + contactInfo.get("address"));

		ImageView selectedImage = (ImageView) findViewById(R.id.add_photo);
		// photo_url must be present in the map, since its length is read. It is not loaded when
		// EditContact sends new photo bytes, so a late download can't replace them.
		if (contactInfo.get("photo_url").length() > 0
				&& getIntent().getByteArrayExtra("byteArray") == null) {
			UrlImageViewHelper.setUrlDrawable(selectedImage,
					contactInfo.get("photo_url"), R.drawable.add_user);
		}

		// Photo bytes sent back from EditContact are shown instead of the URL image, so the
		// just-uploaded picture is the one shown.
		if (getIntent().hasExtra("byteArray")) {
			byte[] photoByteArray = getIntent().getByteArrayExtra("byteArray");
			if (photoByteArray != null) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(photoByteArray,
						0, photoByteArray.length);
				selectedImage.setImageBitmap(bitmap);
			}
		}
		// Delete is wired here in code to onClick, while edit goes through the layout's
		// editBtnClicked.
		Button removeContact = (Button) findViewById(R.id.deleteContact);
		removeContact.setOnClickListener(this);
	}

	/**
	 * This screen finishes so that EditContact, after a save, starts a fresh ViewContact in its
	 * place.
	 */
	public void editBtnClicked(View v) {
		Intent in = new Intent(this, EditContact.class);
		// Sent under addcontact_url because that is the key EditContact reads its edit URL from.
		in.putExtra("addcontact_url", edit_contact_url);
		in.putExtra("contact_url", contact_url);
		in.putExtra("deletecontact_url", delete_url);
		in.putExtra("details", contactInfo);
		startActivity(in);
		finish();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deleteContact:
			// Posts to the delete url with the contact's id appended, the way EditContact posts
			// its edit, and closes once the server confirms.
			Util.intializeProgressBar(this);
			RequestParams params = new RequestParams();
			params.put("auth_token",
					((ShareData) this.getApplicationContext()).getAuth_token());
			params.put("mobile",
					((ShareData) this.getApplicationContext()).getMobileNumber());
			params.put("user_id",
					((ShareData) this.getApplicationContext()).getUser_id());

			AsyncHttpClient client = new AsyncHttpClient();
			client.post(delete_url + "/" + contactInfo.get("id"), params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// The progress bar closes before parsing, as it does on failure.
							Util.closeProgressBar();
							try {
								JSONObject jobJsonObject = new JSONObject(
										new String(responseBody, "UTF-8"));
								if (jobJsonObject.getString("statusCode")
										.equalsIgnoreCase("success")) {
									// Only a success statusCode closes the screen; other replies
									// or parse errors leave it open.
									finish();
								}
							} catch (Exception e) {

							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							Util.closeProgressBar();
						}
					});
			break;
		}
	}
}
