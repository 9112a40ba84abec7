/*
 * Renders the flattened contact list and handles taps on its rows. A map with a "line" key shows
 * only the separator; an "image" row loads the picture at its value into the logo view through
 * UrlImageViewHelper; other rows show the label in bold black and the value in blue as HTML,
 * aligned by "placement". The adapter is also the click listener for the row text, reading back
 * the row position stored as that view's tag to start a call, an email chooser or a browser view
 * depending on the row's "type".
 */
package com.qualelix.contact_us;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sysaza.kanchanbagh.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.neopixl.pixlui.components.textview.TextView;

import java.util.ArrayList;
import java.util.Map;

public class contact_us_adapter extends BaseAdapter implements OnClickListener {

	Context context;
	ArrayList<Object> contactus_data;
	int pos = 0;

	public contact_us_adapter(Context context, ArrayList<Object> info) {
		super();
		this.context = context;
		this.contactus_data = info;
		pos = 0;
	}

	@Override
	public int getCount() {

		return contactus_data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.contact_us_row, null);
			holder = new ViewHolder();
			holder.school_name = (TextView) convertView.findViewById(R.id.sname);
			holder.lineView = (RelativeLayout) convertView.findViewById(R.id.addline);
			holder.school_logo = (ImageView) convertView.findViewById(R.id.slogo);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		if (contactus_data.size() > 0) {
			Map<String, String> info = (Map<String, String>) contactus_data.get(position);
			// For example, label "Phone:" and value "123" render as bold black "Phone:" followed
			// by blue "123"; the string is built for every row but shown only for text rows.
			String text = "<b><font color=#000>" + info.get("label") + "</font></b> <font color=#0000FF>" + info.get("value") + "</font>";
			// The position is stored as the tag on every bind so onClick can find the row, since
			// recycled views change position. A separator has no type to act on, so no listener.
			holder.school_name.setTag(position);
			holder.school_name.setOnClickListener(info.containsKey("line") ? null : this);

			// Text and visibility are reset on every bind because a recycled view keeps the state
			// of its previous row.
			holder.school_name.setText("");
			holder.school_logo.setVisibility(View.GONE);
			holder.lineView.setVisibility(View.GONE);

			if (info.containsKey("line")) {
				holder.lineView.setVisibility(View.VISIBLE);
			} else {
				// Every non-separator row needs a "type", matched ignoring case; an "image" row's
				// value is the address of the picture to load.
				if (info.get("type").equalsIgnoreCase("image")) {
					holder.school_logo.setVisibility(View.VISIBLE);
					UrlImageViewHelper.setUrlDrawable(holder.school_logo, info.get("value"));
				} else {
					holder.school_name.setText(Html.fromHtml(text));
				}

			}

			if (!info.containsKey("line")) {
				// Every non-separator row also needs a "placement"; a value other than center,
				// left or right leaves the text view's gravity unchanged.
				if (info.get("placement").equalsIgnoreCase("center"))
					holder.school_name.setGravity(Gravity.CENTER);
				else if (info.get("placement").equalsIgnoreCase("left"))
					holder.school_name.setGravity(Gravity.LEFT);
				else if (info.get("placement").equalsIgnoreCase("right"))
					holder.school_name.setGravity(Gravity.RIGHT);
			}

		}
		return convertView;

	}

	public static class ViewHolder {
		public TextView school_name;
		public RelativeLayout lineView;
		public ImageView school_logo;
	}

	/**
	 * Sends a plain-text ACTION_SEND with the recipient array, subject and body, wrapped in a
	 * chooser titled chooserTitle; being static, it uses only the context passed in.
	 */
	public static void sendEmail(Context context, String[] receipientList, String chooserTitle, String subject, String message) {
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, receipientList);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
		context.startActivity(
		// it may show a dialog asking the user, which email app to use
				Intent.createChooser(emailIntent, chooserTitle));

	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer set during getView, so it always names the row the view was last
		// bound to.
		int position = (Integer) v.getTag();
		Map<String, String> info = (Map<String, String>) contactus_data.get(position);

		if (info.get("type").equalsIgnoreCase("phone")) {
			// ACTION_CALL dials straight away without a confirming dialer screen, which on Android
			// needs the CALL_PHONE permission.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + info.get("value")));
			context.startActivity(callIntent);
		} else if (info.get("type").equalsIgnoreCase("email")) {
			// The recipient is the row's value, while the chooser title, subject and body are the
			// fixed strings given here.
			sendEmail(this.context, new String[] { info.get("value") }, "Sending Email", "School Test Email", "Testing school application");
		} else if (info.get("type").equalsIgnoreCase("url")) {
			String url = info.get("value");
			if (!url.contains("http://") && !url.contains("https://")) {
				url = "http://" + url;
			}
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(i);
		}

	}

}
