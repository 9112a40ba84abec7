/*
 * Shows one row per subject from a list of maps, with the subject name, marks and an optional
 * grade. Two flags in the exam settings map decide the layout. With is_mutiple set, the exam1 and
 * exam2 values fill the two mark columns; otherwise sub_marks fills the first and the second is
 * blanked. The grade name comes from a nested map under grade and is shown only when the grade
 * flag is set.
 */
package com.qualelix.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysaza.kanchanbagh.R;
import com.neopixl.pixlui.components.textview.TextView;

import java.util.ArrayList;
import java.util.Map;

public class ExamsAdapter extends BaseAdapter {
	Context context;
	ArrayList<Object> examsData;
	Map<String, String> examSettings;

	public ExamsAdapter(Context applicationContext,
			ArrayList<Object> info, Map<String, String> examSettingsObj) {
		this.context = applicationContext;
		this.examsData = info;
		this.examSettings= examSettingsObj;
	}

	@Override
	public int getCount() {
		return examsData.size();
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
			rowView = inflater.inflate(R.layout.exam_row, null);
			viewHolder = new ViewHolder();
			viewHolder.sub_name = (TextView) rowView.findViewById(R.id.subject_name);
			viewHolder.exam1 = (TextView) rowView.findViewById(R.id.exam1);
			viewHolder.exam2 = (TextView) rowView.findViewById(R.id.exam2);
			viewHolder.grade = (TextView) rowView.findViewById(R.id.grade);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		// get ith object
		if (examsData.size() > 0) {
			final Map<String, String> info = (Map<String, String>) this.examsData.get(position);
			viewHolder.sub_name.setText(info.get("subj_name"));
			Object gradeObj = info.get("grade");
			// The value under grade is treated as a nested map whose name entry is the grade
			// shown.
			final Map<String, String> gradeData = (Map<String, String>) gradeObj;
			// Boolean.valueOf is true only for the text true in any case; a missing key gives
			// false.
			boolean is_mutiple =Boolean.valueOf(examSettings.get("is_mutiple")) ;
			boolean is_grade = Boolean.valueOf(examSettings.get("grade"));
			// Cleared first so a recycled row does not keep an old grade when the grade flag is
			// off.
			viewHolder.grade.setText("");
			if (is_mutiple) {
			viewHolder.exam1.setText(info.get("exam1"));
			viewHolder.exam2.setText(info.get("exam2"));
			if(is_grade){
				viewHolder.grade.setText(gradeData.get("name"));
			}
			}else{
			// String.valueOf shows a non-text value as its text and a missing one as null.
			viewHolder.exam1.setText(String.valueOf(info.get("sub_marks")));
			viewHolder.exam2.setText("");
				if(is_grade){
			viewHolder.grade.setText(gradeData.get("name"));
				}
				
			}
		}

		// return rowView
		return rowView;
	}

	public static class ViewHolder {
		public TextView sub_name, exam1,exam2,grade;

	}

}
