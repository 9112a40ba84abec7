package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube player API's YouTubeBaseActivity: a plain Activity (the player
 * service it would bind to is not available).
 */
public class YouTubeBaseActivity extends Activity {
}
