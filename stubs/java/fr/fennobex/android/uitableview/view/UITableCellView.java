package fr.fennobex.android.uitableview.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.fennobex.android.uitableview.model.IndexPath;

/**
 * Stand-in for the table-view library's UITableCellView: a vertical LinearLayout with a title
 * and a subtitle TextView.
 */
public class UITableCellView extends LinearLayout {

	private final TextView mTitle;
	private final TextView mSubtitle;

	public UITableCellView(Context context, IndexPath indexPath) {
		super(context);
		setOrientation(VERTICAL);
		setPadding(16, 8, 16, 8);
		mTitle = new TextView(context);
		mSubtitle = new TextView(context);
		mSubtitle.setTextSize(12);
		addView(mTitle);
		addView(mSubtitle);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setSubtitle(String subtitle) {
		mSubtitle.setText(subtitle);
	}
}
