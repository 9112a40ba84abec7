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
	 * Returns the position, not the row map, so callers needing data must index the list
	 * themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		
		return position;
	}

	public View getView(int i, View view, ViewGroup viewgroup) { 
		
		ViewHolder viewholder;
		LayoutInflater layoutinflater = activity.getLayoutInflater();
		
		// Inflates only when there is no recycled view; reused views carry their holder in the
		// tag.
		if (view == null) {
			viewholder = new ViewHolder();
			view = layoutinflater.inflate(R.layout.timetable_grid, null);
			viewholder.textView = (TextView) view.findViewById(R.id.timetbl_txtview);
			view.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) view.getTag();
		}
		
		@SuppressWarnings("unchecked")
		Map<String, String> temp = (Map<String, String>) array.get(i);
		viewholder.textView.setText(temp.get("name"));

		return view;
	}
	
	
	public static class ViewHolder {
		ImageView imageView;
		TextView textView;
	}

}
