/*
 * Fills the screen with a WebView built in code and loads the address passed in the url string
 * extra.
 */
package com.qualelix.assignments;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the assignment document at the "url" extra.
 */
public class LoadAssignments extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
