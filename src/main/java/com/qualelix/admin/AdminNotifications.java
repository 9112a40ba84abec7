/*
 * Declares an activity that adds nothing to Activity's default behaviour.
 */
package com.qualelix.admin;

import android.app.Activity;

public class AdminNotifications extends Activity {
}
