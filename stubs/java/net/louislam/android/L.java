package net.louislam.android;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the small helper library's L: alert() shows a message in a dialog with an OK
 * button.
 */
public final class L {

	private L() {
	}

	public static void alert(Context context, String message) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("OK", null)
				.show();
	}
}
