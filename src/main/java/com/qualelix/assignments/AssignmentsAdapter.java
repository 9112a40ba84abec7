/*
 * Binds each assignment map to an assignlist_items row showing its subject, its date_added and a
 * "Submission date:" line built from last_date. Row views are reused through a ViewHolder kept as
 * the view's tag, so findViewById runs only when a row is first inflated.
 */
package com.qualelix.assignments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sysaza.kanchanbagh.R;

import java.util.ArrayList;
import java.util.Map;

public class AssignmentsAdapter extends BaseAdapter {

	Context context;
	/**
	 * The activity's own list, read live on each call, so its size and contents track whatever the
	 * activity last loaded.
	 */
	ArrayList<Map<String, String>> assignmentsArr = null;
	Button previousPlayBtn;

	public AssignmentsAdapter(Context context, ArrayList<Map<String, String>> dataArray) {
		this.context = context;
		this.assignmentsArr = dataArray;
	}

	@Override
	public int getCount() {

		return assignmentsArr.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A new row is inflated only when there is no recycled view; otherwise its holder is taken
		// back from the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.assignlist_items, null);

			holder = new ViewHolder();
			holder.heading = (TextView) convertView.findViewById(R.id.assignheadtxt);
			holder.content = (TextView) convertView.findViewById(R.id.assigncontenttxt);
			holder.post = (TextView) convertView.findViewById(R.id.assignposttxt);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		if (assignmentsArr.size() > 0) {
			Map<String, String> tempData = assignmentsArr.get(position);
			holder.heading.setText(tempData.get("subject"));
			holder.content.setText(tempData.get("date_added"));
			// A row without "last_date" shows the text "null" after the prefix, because Java
			// string concatenation turns a null into "null".
			holder.post.setText("Submission date:" + tempData.get("last_date"));

		}
		return convertView;

	}


	public static class ViewHolder {
		public TextView heading;
		public TextView content;
		public TextView post;
	}

}
