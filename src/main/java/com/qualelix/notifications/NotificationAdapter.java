/*
 * Builds one row per notification map from the list it shares with the activity, showing the
 * notification_for, message and date_added values. Rows are recycled through a ViewHolder kept as
 * the view tag, and a read notification gets a rounded tinted background.
 */
package com.qualelix.notifications;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysaza.kanchanbagh.R;
import com.neopixl.pixlui.components.textview.TextView;

import java.util.ArrayList;
import java.util.Map;

public class NotificationAdapter extends BaseAdapter {
	Context context;
	/**
	 * Same list object the caller passed in; no copy is made, so changes the caller makes show
	 * after notifyDataSetChanged.
	 */
	ArrayList<Map<String, String>> notification_data;

	public NotificationAdapter(Context applicationContext,
			ArrayList<Map<String,String>> info) {
		this.context = applicationContext;
		this.notification_data = info;
	}

	@Override
	public int getCount() {
		return notification_data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		final ViewHolder viewHolder;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.notification_row, null);
			viewHolder = new ViewHolder();
			viewHolder.heading = (TextView) rowView.findViewById(R.id.headingtxt);
			viewHolder.content = (TextView) rowView.findViewById(R.id.contenttxt);
			viewHolder.post = (TextView) rowView.findViewById(R.id.posttxt);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		// get ith object
		if (notification_data.size() > 0) {
			final Map<String, String> info = notification_data.get(position);
			viewHolder.heading.setText(info.get("notification_for"));
			viewHolder.content.setText(info.get("message"));
			viewHolder.post.setText("Posted on:"+info.get("date_added"));
			// is_read equal to 1, in any case, marks a read notification. Both branches set the
			// background because a recycled row may still carry the previous row's one.
			if(info.get("is_read").equalsIgnoreCase("1"))
			{
				// The same colour at both gradient ends gives a flat fill.
				GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[] {376915473,376915473 });
				   gd.setCornerRadius(3f);
				rowView.setBackgroundDrawable(gd);
			}else{
				rowView.setBackgroundDrawable(null);
			}
		}

		// return rowView
		return rowView;
	}

	public static class ViewHolder {
		public TextView heading;
		public TextView content;
		public TextView post;

	}

}
