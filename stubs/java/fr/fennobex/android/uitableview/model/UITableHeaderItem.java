package fr.fennobex.android.uitableview.model;

/**
 * Stand-in for the table-view library's UITableHeaderItem: the title of a group header.
 */
public class UITableHeaderItem {

	public String title;

	public UITableHeaderItem() {
	}

	public UITableHeaderItem(String title) {
		this.title = title;
	}
}
