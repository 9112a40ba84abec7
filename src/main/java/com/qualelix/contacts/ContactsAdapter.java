/*
 * Binds contact maps to rows of contact_row. getView reuses a recycled row's ViewHolder from its
 * tag, or else inflates the layout and stores a new holder. Either way it then writes the map's
 * name and mobile_number values into the two TextViews.
 */
package com.qualelix.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysaza.kanchanbagh.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per contact with its name and mobile number. It holds the caller's list, so Contact's
 * changes show after notifyDataSetChanged.
 */
public class ContactsAdapter extends BaseAdapter {

	Context context;
	/**
	 * Held by reference, so the caller's later changes to this list show once notifyDataSetChanged
	 * is called; getCount reads its current size.
	 */
	ArrayList<HashMap<String, String>> contacts;

	public ContactsAdapter(Context context, ArrayList<HashMap<String, String>> contacts) {
		this.context = context;
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		return contacts.size();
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
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.contact_row, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.contact_name);
			holder.mobile = (TextView) convertView.findViewById(R.id.contact_mobile);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A key missing from the map gives null, which shows as empty text.
		HashMap<String, String> contact = contacts.get(position);
		holder.name.setText(contact.get("name"));
		holder.mobile.setText(contact.get("mobile_number"));
		return convertView;
	}

	public static class ViewHolder {
		public TextView name;
		public TextView mobile;
	}
}
