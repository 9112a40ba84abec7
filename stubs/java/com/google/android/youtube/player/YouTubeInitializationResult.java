package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube player API's YouTubeInitializationResult: why a player could not be
 * initialised.
 */
public enum YouTubeInitializationResult {
	SERVICE_MISSING,
	NETWORK_ERROR
}
