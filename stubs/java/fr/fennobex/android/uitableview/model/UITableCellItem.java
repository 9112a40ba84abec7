package fr.fennobex.android.uitableview.model;

/**
 * Stand-in for the table-view library's UITableCellItem: the title and subtitle of one row.
 */
public class UITableCellItem {

	public String title;
	public String subtitle;

	public UITableCellItem(String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
	}
}
