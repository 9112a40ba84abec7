/*
 * Plays the video whose path arrives in the "video_path" intent extra, showing a progress bar from
 * creation until the player is prepared, then seeking and starting playback, and closing the
 * activity when the video ends.
 */
package com.qualelix.videoplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sysaza.kanchanbagh.R;
import com.qualelix.share.Util;

public class VideoPlayerView extends Activity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
	private VideoView videoPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoplayer);
		Util.intializeProgressBar(this);
		MediaController media_Controller = new MediaController(this);
		videoPlayer = (VideoView) findViewById(R.id.videoPlayer);
		videoPlayer.setMediaController(media_Controller);
		videoPlayer.setOnPreparedListener(this);
		videoPlayer.setOnCompletionListener(this);
		videoPlayer.setKeepScreenOn(true);
		String videoResource = getIntent().getStringExtra("video_path");
		videoPlayer.setVideoPath(videoResource);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Ending playback closes this screen.
		finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (videoPlayer.canSeekForward()) {
			// Integer division of the millisecond duration, so a 60000 ms video starts at 12000
			// ms.
			videoPlayer.seekTo(videoPlayer.getDuration() / 5);
		} // seek 20%
		videoPlayer.start();
		// Closes the progress bar opened in onCreate once playback begins.
		Util.closeProgressBar();
	}

}
