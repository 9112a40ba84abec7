/*
 * Shows one row per fee from a list of maps: its name, due amount, due date and a paid badge. Rows
 * are recycled through a ViewHolder kept as the view tag.
 */
package com.qualelix.profile;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysaza.kanchanbagh.R;
import com.neopixl.pixlui.components.textview.TextView;

import java.util.ArrayList;
import java.util.Map;

public class FeeAdapter extends BaseAdapter {
	Context context;
	ArrayList<Object> fee_info;
	
	public FeeAdapter(Context applicationContext, ArrayList<Object> info) {
		this.context = applicationContext;
		this.fee_info = info;
	}

	@Override
	public int getCount() {
		return fee_info.size();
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
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;
		final ViewHolder viewHolder;
		if (rowView == null) {
		
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.fee_row, null);
			viewHolder = new ViewHolder();
			viewHolder.feeName = (TextView) rowView.findViewById(R.id.feeName);
			viewHolder.amt = (TextView) rowView.findViewById(R.id.amounttxt);
			viewHolder.due = (TextView) rowView.findViewById(R.id.duetxt);
			viewHolder.paid = (TextView) rowView.findViewById(R.id.paidtxt);
			
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		// get ith object
		if (fee_info.size() > 0) {
			final Map<String, String> info = (Map<String, String>) this.fee_info.get(position);
			viewHolder.feeName.setText("Name :"+info.get("name"));
			viewHolder.amt.setText("Amount :"+info.get("due_amount"));
			viewHolder.due.setText("Due Date :"+info.get("due_date"));
			// status_flag equal to 1, in any case, means paid; every other value shows the unpaid
			// badge. Both branches set text and colour, so a recycled row never keeps the other
			// state.
			if(info.get("status_flag").equalsIgnoreCase("1"))
			{
				viewHolder.paid.setText("Paid");
				// The paid colour comes from the app's resources, while the unpaid one is a fixed
				// hex value.
				viewHolder.paid.setBackgroundColor(this.context.getResources().getColor(R.color.paidColor));
			}
			else{
				// The line break splits the unpaid label over two lines.
				viewHolder.paid.setText(" Yet to \nbe Paid");
				viewHolder.paid.setBackgroundColor(Color.parseColor("#FF3A2D"));
			}

		}

		// return rowView
		return rowView;
	}

	public static class ViewHolder {
		public TextView feeName,amt,due,paid;

	}

}
