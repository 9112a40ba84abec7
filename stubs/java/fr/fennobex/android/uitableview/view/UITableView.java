package fr.fennobex.android.uitableview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import fr.fennobex.android.uitableview.adapter.UITableViewAdapter;
import fr.fennobex.android.uitableview.model.IndexPath;

/**
 * Stand-in for the table-view library's UITableView: a vertical LinearLayout that, on
 * setAdapter, lays out each group's header view followed by its row views, in order.
 */
public class UITableView extends LinearLayout {

	public UITableView(Context context) {
		this(context, null);
	}

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(UITableViewAdapter adapter) {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		Context context = getContext();
		for (int group = 0; group < adapter.numberOfGroups(); group++) {
			IndexPath headerPath = new IndexPath(group, -1);
			addView(adapter.headerViewForGroup(context, headerPath,
					adapter.headerItemForGroup(context, headerPath), null));
			for (int row = 0; row < adapter.numberOfRows(group); row++) {
				IndexPath rowPath = new IndexPath(group, row);
				addView(adapter.cellViewForRow(context, rowPath,
						adapter.cellItemForRow(context, rowPath), null));
			}
		}
	}
}
