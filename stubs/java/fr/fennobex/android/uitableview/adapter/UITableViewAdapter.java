package fr.fennobex.android.uitableview.adapter;

import android.content.Context;

import fr.fennobex.android.uitableview.model.IndexPath;
import fr.fennobex.android.uitableview.model.UITableCellItem;
import fr.fennobex.android.uitableview.model.UITableHeaderItem;
import fr.fennobex.android.uitableview.view.UITableCellView;
import fr.fennobex.android.uitableview.view.UITableHeaderView;

/**
 * Stand-in for the table-view library's UITableViewAdapter: describes a table of groups, each
 * with a header and rows, and builds their views (see UITableView.setAdapter).
 */
public abstract class UITableViewAdapter {

	public abstract int numberOfGroups();

	public abstract int numberOfRows(int group);

	public abstract UITableHeaderItem headerItemForGroup(Context context, IndexPath indexPath);

	public abstract UITableCellItem cellItemForRow(Context context, IndexPath indexPath);

	public abstract UITableHeaderView headerViewForGroup(Context context, IndexPath indexPath,
			UITableHeaderItem item, UITableHeaderView convertView);

	public abstract UITableCellView cellViewForRow(Context context, IndexPath indexPath,
			UITableCellItem item, UITableCellView convertView);
}
