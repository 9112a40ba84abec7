/*
 * Supplies the grid cells for the home menu. Each entry map gives a label and the name of an image
 * resource, and each cell is a quarter of the display height tall. The unread count from the
 * shared application object is shown as a badge only on position 1. The adapter reads the list it
 * was given, so changes to that list show after notifyDataSetChanged.
 */
package com.qualelix.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysaza.kanchanbagh.R;
import com.qualelix.share.ShareData;

import java.util.ArrayList;
import java.util.Map;

public class HomeAdapter extends BaseAdapter {

	Activity activity;
	ArrayList<Object> dataArray;

	public HomeAdapter(Activity activity, ArrayList<Object> array) {
		this.activity = activity;
		dataArray = array;
	}

	@Override
	public int getCount() {
		return dataArray.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than the entry map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup container) {

		LinearLayout row = (LinearLayout) convertView;
		ViewHolder viewholder;

		if (row == null) {

			viewholder = new ViewHolder();
			LayoutInflater inflater = activity.getLayoutInflater();
			row = (LinearLayout) inflater.inflate(R.layout.home_row, null);

			Display display = activity.getWindowManager().getDefaultDisplay();
			// Rows are a quarter of the display height, so a 1920-pixel display gives 480-pixel
			// cells and four rows fill the screen.
			int height = display.getHeight();
			row.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height / 4));

			row.setGravity(Gravity.CENTER);
			viewholder.imageView = (ImageView) row
					.findViewById(R.id.menu_imageView);
			viewholder.textView = (TextView) row.findViewById(R.id.menu_name);
			viewholder.countTxtView = (TextView) row.findViewById(R.id.count_txtview);
			row.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) row.getTag();
		}

		@SuppressWarnings("unchecked")
		Map<String, String> temp = (Map<String, String>) dataArray.get(position);
		viewholder.textView.setText(temp.get("label"));
		int badgeno = ((ShareData) activity.getApplicationContext())
				.getNotificationCount();
		// The badge shows only at position 1 and only when the count is above zero. Otherwise it
		// is cleared, so a recycled cell never keeps an old number.
		if (badgeno > 0 && position == 1) {

			viewholder.countTxtView.setText(String.valueOf(badgeno));
		} else {

			viewholder.countTxtView.setText("");
		}

		// The "key" field must name a drawable in this package. A key of "abc" is looked up as
		// "drawable/abc", and getIdentifier returns 0 when no such drawable exists.
		String uri = "drawable/" + temp.get("key");
		int imageResource = activity.getResources().getIdentifier(uri, null,
				activity.getPackageName());

		Drawable image;
		image = activity.getResources().getDrawable(imageResource);

		viewholder.imageView.setImageDrawable(image);

		return row;
	}

	public static class ViewHolder {
		TextView textView;
		ImageView imageView;
		TextView countTxtView;
	}
}
