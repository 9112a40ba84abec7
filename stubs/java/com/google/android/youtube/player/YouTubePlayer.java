package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube player API's YouTubePlayer: the provider/initialisation callbacks and
 * the one player call the app makes (cueVideo).
 */
public interface YouTubePlayer {

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
	}

	void cueVideo(String videoId);
}
