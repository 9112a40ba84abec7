package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the YouTube player API's YouTubePlayerView: there is no YouTube service, so
 * initialize() at once hands the listener a player that only remembers the cued video and
 * shows it as this view's text ("Video: <id>").
 */
public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context) {
		super(context);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		listener.onInitializationSuccess(this, new TextPlayer(), false);
	}

	private class TextPlayer implements YouTubePlayer {
		@Override
		public void cueVideo(String videoId) {
			setText("Video: " + videoId);
		}
	}
}
