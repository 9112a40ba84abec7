package com.neopixl.pixlui.components.textview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the custom-font library's TextView: a plain android.widget.TextView (the custom
 * font handling is not needed).
 */
public class TextView extends android.widget.TextView {

	public TextView(Context context) {
		super(context);
	}

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
