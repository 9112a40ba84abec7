/*
 * Builds rows for a list of string maps, picking a fee row when a map has "due_amount" and a
 * subject/marks row otherwise. An empty list still yields one "No data available" row. Each
 * getView call inflates a new view from the shared static context.
 */
package com.qualelix.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sysaza.kanchanbagh.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileListViewAdapter extends BaseAdapter {
	
	/**
	 * Static, so every instance shares it and each constructor call overwrites the previous value.
	 */
	static Context context;
	ArrayList<HashMap<String, String>> array;
	LayoutInflater inflater;
	 Button previousPlayBtn;

	public ProfileListViewAdapter(Context context,
			ArrayList<HashMap<String, String>> dataArray){
		ProfileListViewAdapter.context = context;
		this.array = dataArray;
		
	}

	@Override
	public int getCount() {
		// An empty list reports one row so getView can show the empty message; three maps give 3.
		return array.size()==0?1:array.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so row data can only be reached through the list passed to the constructor.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
	    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    if(array.size()>0){
	    	HashMap<String, String> tempData = array.get(position);
	    	if(tempData.containsKey("due_amount")){
	    		itemView = inflater.inflate(R.layout.profilefee_row, parent, false);
	    		TextView amount = (TextView) itemView.findViewById(R.id.amounttxt);
	    		TextView dueDate = (TextView) itemView.findViewById(R.id.duetxt);
	    		TextView paidStatus = (TextView) itemView.findViewById(R.id.paidtxt);
				TextView feeName = (TextView) itemView.findViewById(R.id.feeName);
				
				feeName.setText("Name :"+tempData.get("name"));
	    		amount.setText("Amount :"+tempData.get("due_amount"));
	    		dueDate.setText("Due Date :"+tempData.get("due_date"));
	    		// Every fee map needs "status_flag"; "1" marks the row as paid, and any other
	    		// value shows the red unpaid label.
	    		if(tempData.get("status_flag").equalsIgnoreCase("1")){
	    			paidStatus.setText("Paid");
	    			paidStatus.setBackgroundColor(context.getResources().getColor(R.color.paidColor));
	    			paidStatus.setPadding(30,0, 30, 0);
	    		}
	    		else{
	    			paidStatus.setText(" Yet to \nbe Paid");
	    			paidStatus.setBackgroundColor(Color.RED);
	    			paidStatus.setPadding(10,0, 10, 0);
	    		}
	    	}
	    	else{
	    		itemView = inflater.inflate(R.layout.profile_row, parent, false);
	    		TextView subjectName = (TextView) itemView.findViewById(R.id.subjectName);
				TextView marks = (TextView) itemView.findViewById(R.id.marks);
				// A "No Records Found" subject hides both views, so the row shows no text.
				if(tempData.get("subject").equalsIgnoreCase("No Records Found")){
					subjectName.setText(tempData.get("assignement"));
					subjectName.setPadding(0, 25, 0, 25);
					subjectName.setGravity(Gravity.CENTER);
					subjectName.setVisibility(View.GONE);
					marks.setVisibility(View.GONE);
				}else{
					subjectName.setText(tempData.get("subject"));
					marks.setText(tempData.get("marks"));
				}
	    	}
	    	
	    	
	    }else{
	    	// Only position 0 occurs here, because getCount returns 1 for an empty list.
	    	itemView = inflater.inflate(R.layout.profile_row, parent, false);
	    	TextView subjectName = (TextView) itemView.findViewById(R.id.subjectName);
	    	subjectName.setText("No data available");
	    }
		
		return itemView;	}

}
