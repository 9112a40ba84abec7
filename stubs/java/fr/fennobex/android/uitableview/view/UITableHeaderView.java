package fr.fennobex.android.uitableview.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import fr.fennobex.android.uitableview.model.IndexPath;

/**
 * Stand-in for the table-view library's UITableHeaderView: a bold TextView showing a group's
 * title.
 */
public class UITableHeaderView extends TextView {

	public UITableHeaderView(Context context) {
		this(context, (AttributeSet) null);
	}

	public UITableHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Typeface.DEFAULT_BOLD);
		setPadding(16, 16, 16, 8);
	}

	public UITableHeaderView(Context context, IndexPath indexPath) {
		this(context, (AttributeSet) null);
	}

	public void setTitle(String title) {
		setText(title);
	}
}
