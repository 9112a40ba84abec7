package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Stand-in for the push service's GCMRegistrar: no network. register() only records the sender
 * ids; the registration id is whatever a registration intent last delivered to the
 * GCMBaseIntentService ("" until then). Both kept in SharedPreferences.
 */
public final class GCMRegistrar {

	private static final String PREFS = "gcm_registrar";
	private static final String KEY_SENDER_IDS = "sender_ids";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	private GCMRegistrar() {
	}

	/** Every device is accepted. */
	public static void checkDevice(Context context) {
	}

	/** The manifest is not inspected. */
	public static void checkManifest(Context context) {
	}

	public static void register(Context context, String... senderIds) {
		prefs(context).edit().putString(KEY_SENDER_IDS, TextUtils.join(",", senderIds)).commit();
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_REGISTRATION_ID, "");
	}

	/** Called by GCMBaseIntentService; null clears the id. */
	static void setRegistrationId(Context context, String registrationId) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (registrationId == null) {
			editor.remove(KEY_REGISTRATION_ID);
		} else {
			editor.putString(KEY_REGISTRATION_ID, registrationId);
		}
		editor.commit();
	}

	private static SharedPreferences prefs(Context context) {
		Context app = context.getApplicationContext();
		return (app != null ? app : context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
