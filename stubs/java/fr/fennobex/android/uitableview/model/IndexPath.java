package fr.fennobex.android.uitableview.model;

/**
 * Stand-in for the table-view library's IndexPath: a group number and a row within the group
 * (-1 for a group's header).
 */
public class IndexPath {

	private final int mGroup;
	private final int mRow;

	public IndexPath(int group, int row) {
		mGroup = group;
		mRow = row;
	}

	public int getGroup() {
		return mGroup;
	}

	public int getRow() {
		return mRow;
	}
}
