/*
 * Binds a list of admission enquiries to list rows. getCount sizes the list from the held list.
 * getView inflates admission_list_row once per recycled row, caches its three TextViews in a
 * ViewHolder tag, then fills them from the enquiry at that position.
 */
package com.qualelix.admin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysaza.kanchanbagh.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * One row per admission enquiry: student name, father's name and father's mobile. It holds the
 * caller's list.
 */
public class AdmissionListViewAdapter extends BaseAdapter {

	Context context;
	ArrayList<Object> admissionList;

	public AdmissionListViewAdapter(Context context, ArrayList<Object> admissionList) {
		this.context = context;
		this.admissionList = admissionList;
	}

	@Override
	public int getCount() {
		return admissionList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// views are looked up once; reused rows take the holder back from the tag instead.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.admission_list_row, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.enquiry_name);
			holder.fathersName = (TextView) convertView.findViewById(R.id.enquiry_fathers_name);
			holder.fatherMobile = (TextView) convertView.findViewById(R.id.enquiry_father_mobile);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each element must be a String-to-String map, or this cast fails; a missing key gives
		// null, which the TextView shows as empty.
		Map<String, String> enquiry = (Map<String, String>) admissionList.get(position);
		holder.name.setText(enquiry.get("name"));
		holder.fathersName.setText(enquiry.get("fathers_name"));
		holder.fatherMobile.setText(enquiry.get("father_mobile"));
		return convertView;
	}

	public static class ViewHolder {
		public TextView name, fathersName, fatherMobile;
	}
}
