package com.qualelix.share;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows one progress dialog at a time while a screen waits for the server.
 */
public class Util {

	static ProgressDialog progressDialog;

	public static void intializeProgressBar(Context context) {
		closeProgressBar();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void closeProgressBar() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
