/*
 * Fills a grouped table with a month's attendance figures, read by key from one map. Group 0 has a
 * header naming the month and two rows, attended and working days; group 1 has a blank header and
 * one row, absent days. cellItemForRow builds the text for each position, and cellViewForRow and
 * headerViewForGroup put that text into reused or new views.
 */
package com.qualelix.profile;

import android.content.Context;

import fr.fennobex.android.uitableview.adapter.UITableViewAdapter;
import fr.fennobex.android.uitableview.model.IndexPath;
import fr.fennobex.android.uitableview.model.UITableCellItem;
import fr.fennobex.android.uitableview.model.UITableHeaderItem;
import fr.fennobex.android.uitableview.view.UITableCellView;
import fr.fennobex.android.uitableview.view.UITableHeaderView;

import java.util.Map;

public class AttendanceAdapter extends UITableViewAdapter {
   
	Map<String,String> attendaceData;
	public AttendanceAdapter(Map<String,String> attendanceObj) {
		attendaceData=attendanceObj;
	}

    @Override
    public int numberOfGroups() {
        // Must agree with numberOfRows and the group and row checks in cellItemForRow.
        return 2;
    }

    @Override
    public int numberOfRows(int section) {
    	if (section == 0) {
			return 2;
		} else {
			return 1; }
    }

	@Override
	public UITableHeaderItem headerItemForGroup(Context context,IndexPath indexPath) {
		if (indexPath.getGroup() == 0) {
			return new UITableHeaderItem("Attendance for : "+attendaceData.get("month_label"));
		} else {
			return new UITableHeaderItem();
		}
	}

	@Override
	public UITableCellItem cellItemForRow(Context context, IndexPath indexPath) {
		// Any position other than the three handled below gets an empty title.
		String text = "";
		
		if ((indexPath.getRow() == 0) && (indexPath.getGroup() == 0)) {
			text ="Total attended days    "+attendaceData.get("attendance_count");
		} else if ((indexPath.getRow() == 1) && (indexPath.getGroup() == 0)) {
			text = "Total working days    "+attendaceData.get("total_classes");
		} else if ((indexPath.getRow() == 0) && (indexPath.getGroup() == 1)) {
			text = "Total absent days     "+String.valueOf(attendaceData.get("total_absent"));
		}
		// The subtitle is always empty.
		return new UITableCellItem(text, "");
	}

    @Override
	public UITableHeaderView headerViewForGroup(Context context,
			IndexPath indexPath, UITableHeaderItem cellItem,
			UITableHeaderView convertView) {
        UITableHeaderView headerView = convertView;
        if (headerView == null) {
            headerView = new UITableHeaderView(context, indexPath);
        }
        headerView.setTitle(cellItem.title);

        return headerView;
    }
    
    @Override
	public UITableCellView cellViewForRow(Context context, IndexPath indexPath,
			UITableCellItem cellItem, UITableCellView convertView) {

        // Get the cell view to use
        UITableCellView cellView = convertView;
        if (cellView == null) {
            cellView = new UITableCellView(context, indexPath);
            // Minimum height is set only on newly made views; reused ones keep it from when they
            // were created.
            cellView.setMinimumHeight(80);
        }
 
        // Set the title
        cellView.setTitle(cellItem.title);
        cellView.setSubtitle(cellItem.subtitle);

        final int row = indexPath.getRow() % 2;

        return cellView;
    }

}
