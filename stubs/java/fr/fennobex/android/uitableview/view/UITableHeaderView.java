package fr.fennobex.android.uitableview.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import fr.fennobex.android.uitableview.model.IndexPath;

/**
 * Stand-in for the table-view library's UITableHeaderView: a bold TextView showing a group's
 * title.
 */
public class UITableHeaderView extends TextView {

	public UITableHeaderView(Context context, IndexPath indexPath) {
		super(context);
		setTypeface(Typeface.DEFAULT_BOLD);
		setPadding(16, 16, 16, 8);
	}

	public void setTitle(String title) {
		setText(title);
	}
}
