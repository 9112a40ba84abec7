/*
 * Renders each element of a raw list, which must be a Map of strings, as one timetable_grid view
 * showing its "name" value. The TextView is cached in a ViewHolder stored on the view's tag, so
 * recycled views skip the lookup.
 */
package com.qualelix.time_table;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysaza.kanchanbagh.R;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("InflateParams")
@SuppressWarnings("rawtypes")
public class TimeTableAdapter extends BaseAdapter {
	Activity activity;
	ArrayList array;
	
	public TimeTableAdapter(Activity activity,ArrayList array) {
		this.activity = activity;
		this.array = array;
	}
	

	public int getCount() {
		return array.size();
	}

	/**
	 * Returns the position, not the element, so callers that need the map must read the list they
	 * passed in.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) { 
		
		ViewHolder viewHolder;
		LayoutInflater inflater = activity.getLayoutInflater();
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Passing null as parent means the root layout params in timetable_grid are not
			// resolved against a parent.
			convertView = inflater.inflate(R.layout.timetable_grid, null);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.timetbl_txtview);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		@SuppressWarnings("unchecked")
		Map<String, String> temp = (Map<String, String>) array.get(position);
		viewHolder.textView.setText(temp.get("name"));

		return convertView;
	}
	
	
	public static class ViewHolder {
		ImageView imageView;
		TextView textView;
	}

}
