package com.neopixl.pixlui.components.edittext;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the custom-font library's EditText: a plain android.widget.EditText (the custom
 * font handling is not needed).
 */
public class EditText extends android.widget.EditText {

	public EditText(Context context) {
		super(context);
	}

	public EditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
