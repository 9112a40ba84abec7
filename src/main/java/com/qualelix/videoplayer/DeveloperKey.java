package com.qualelix.videoplayer;

/**
 * Static container class for holding a reference to your YouTube Developer Key.
 */
public class DeveloperKey {

  /**
   * Passed to the YouTube player initialization in YoutubePlayerView.
   */
  public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

}
