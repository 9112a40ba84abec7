/*
 * Binds a list of per-student maps to the rows of a list view, showing each student's name, number
 * and photo. Row views are reused through a ViewHolder kept in the view's tag. Each list element
 * must be a Map<String,String> with "name", "students_number" and "photo_url" keys.
 * UrlImageViewHelper loads the photo asynchronously and shows the default profile drawable as the
 * placeholder.
 */
package com.qualelix.admin;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysaza.kanchanbagh.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.Map;

public class Admin_AttendanceListAdapter extends BaseAdapter {
	
	Context context;
	ArrayList<Object> attendanceList = new ArrayList<Object>();

	/**
	 * Caches the row's three child views, so findViewById runs once per inflated row rather than
	 * on every bind.
	 */
	private class ViewHolder {
        ImageView profileIcon;
    	TextView studentName;
    	TextView studentNumber;
    }
	public Admin_AttendanceListAdapter(Context context,ArrayList<Object> info) {
		this.context = context;
		this.attendanceList = info;
	}
	
	
	public int getCount() {
		return attendanceList.size();
	}

	public Object getItem(int position) {

		return 0;
	}

	public long getItemId(int position) {

		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflating view for each cell
		if(convertView == null){ 
			// The cast requires the adapter to be built with an Activity context; any other
			// Context throws ClassCastException on the first inflate.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.admin_atdlistrow,parent,false);
			holder = new ViewHolder();
			holder.profileIcon = (ImageView) convertView.findViewById(R.id.attendance_icon);
        	holder.studentName = (TextView) convertView.findViewById(R.id.student_name);
        	holder.studentNumber = (TextView) convertView.findViewById(R.id.student_mnumber);
        	 
        	 convertView.setTag(holder);
		}else {

	        holder = (ViewHolder) convertView.getTag();
	    }
		if(attendanceList.size() > 0){
			@SuppressWarnings("unchecked")
			Map<String, String> tempData = (Map<String, String>) attendanceList.get(position);
			System.out.println(tempData);
			
			holder.studentName.setText(tempData.get("name"));
			holder.studentNumber.setText(tempData.get("students_number"));
			String photo_url = tempData.get("photo_url");
			UrlImageViewHelper.setUrlDrawable(holder.profileIcon, photo_url, R.drawable.def_profile_big);
		}
		return convertView;
	}

}
