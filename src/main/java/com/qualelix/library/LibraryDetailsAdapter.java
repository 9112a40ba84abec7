/*
 * Shows one book record as a fixed list of seven heading and value rows. Only the first element of
 * the supplied list is read, as a string-keyed map. Each row position picks a heading and the map
 * field shown beside it, and the last row builds a status text from the reservation fields. Rows
 * are reused through a holder kept in each view's tag.
 */
package com.qualelix.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysaza.kanchanbagh.R;

import java.util.ArrayList;
import java.util.Map;

public class LibraryDetailsAdapter extends BaseAdapter {

	Context context;
	ArrayList<Object> library_data;

	public LibraryDetailsAdapter(Context context, ArrayList<Object> info) {

		this.context = context;
		this.library_data = info;
	}

	@Override
	public int getCount() {
		// The count is fixed at seven to match positions 0 through 6 in getView, however many
		// records the list holds.
		return 7;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A row is inflated only when no recycled view is offered, and its holder is stored in the
		// tag so that later reuse skips both lookups.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.librarydetailsrow, null);
			holder = new ViewHolder();

			holder.detail_text = (TextView) convertView
					.findViewById(R.id.contentlabel);

			holder.text = (TextView) convertView.findViewById(R.id.heading);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// When the list is empty no text is set, so a recycled row keeps the text it showed
		// before.
		if (library_data.size() > 0) {

			Map<String, String> info = (Map<String, String>) library_data
					.get(0);

			if (position == 0) {

				holder.text.setText("Book Name :");
				holder.detail_text.setText(info.get("title"));

			} else if (position == 1) {

				holder.text.setText("Unique No :");
				holder.detail_text.setText(info.get("unique_number"));

			} else if (position == 2) {

				holder.text.setText("Author :");
				holder.detail_text.setText(info.get("author"));

			} else if (position == 3) {

				holder.text.setText("Book Title :");
				holder.detail_text.setText(info.get("title"));

			} else if (position == 4) {

				holder.text.setText("Edition :");
				holder.detail_text.setText(info.get("edition_year"));

			} else if (position == 5) {

				holder.text.setText("Branch :");
				holder.detail_text.setText(info.get("branch_name"));

			} else if (position == 6) {
                // is_reserved must parse as an integer. For example, "1" with reserved_by "self"
                // gives the "please return by" text with return_date added, while "0" gives "Book
                // Available" whatever reserved_by holds.
                int is_reserved = Integer.parseInt(info.get("is_reserved"));
                holder.text.setText("Status :");

                if ((is_reserved>0)&&((info.get("reserved_by")).equalsIgnoreCase("others"))) {
                    holder.detail_text.setText("Book reserved, expected "+info.get("return_date"));
                } else if ((is_reserved>0)&&((info.get("reserved_by")).equalsIgnoreCase("self"))) {
                    holder.detail_text.setText("Book reserved, please return by "+info.get("return_date"));
                }else {
                    holder.detail_text.setText("Book Available");
                }
            }
		}
		return convertView;
	}

	public static class ViewHolder {

		public TextView detail_text;
		public TextView text;

	}

}
