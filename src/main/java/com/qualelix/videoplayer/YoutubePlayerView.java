package com.qualelix.videoplayer;

import android.os.Bundle;

import com.sysaza.kanchanbagh.R;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays the YouTube video whose id is passed in the "video_id" extra.
 */
public class YoutubePlayerView extends YouTubeFailureRecoveryActivity {
	String videoId;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.youtubeplayer);
    videoId= getIntent().getStringExtra("video_id");
    // Needs videoId and the layout set first. The success callback cues videoId, and the provider
    // comes from the layout.
    getYouTubePlayerProvider().initialize(DeveloperKey.DEVELOPER_KEY, this);
  }

  @Override
  protected YouTubePlayer.Provider getYouTubePlayerProvider() {
    return (YouTubePlayerView) findViewById(R.id.youtube_view);
  }

@Override
public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
		boolean wasRestored) {
	// only cue the video on a fresh start, a restored player keeps its state
	if (!wasRestored) {
        // Cueing loads the video without starting playback.
        player.cueVideo(videoId);
      }
	
}
}
