/*
 * Opens the gallery from home grid entry 5, then checks the list and the player each kind of item
 * leads to. A video item starts the video player with the file's path in the video_path extra. A
 * YouTube item starts the YouTube player showing the video id.
 */
package com.qualelix.gallery;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.qualelix.TestSupport;
import com.qualelix.videoplayer.VideoPlayerView;
import com.qualelix.videoplayer.YoutubePlayerView;
import com.sysaza.kanchanbagh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaAlbumsTest extends TestSupport {

	/** The gallery items; a video opens the video player, a YouTube item the YouTube player. */
	@Test
	public void itemsOpenTheirPlayers() throws Exception {
		MediaAlbums gallery = open(loginParent(PARENT_A, "parent1"), 5, MediaAlbums.class);
		ListView list = (ListView) gallery.findViewById(R.id.media_list);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Sports Day", ((TextView) list.getAdapter().getView(2, null, list)).getText());

		// Position and id are both 2; position 2 is the video item whose title is checked above.
		list.performItemClick(null, 2, 2);
		VideoPlayerView video = next(gallery, VideoPlayerView.class);
		assertEquals("http://localhost:8080/media/sports-day.mp4", video.getIntent().getStringExtra("video_path"));

		list.performItemClick(null, 3, 3);
		YoutubePlayerView youtube = next(gallery, YoutubePlayerView.class);
		// The YouTube view is read as a TextView whose text carries the video id.
		assertEquals("Video: M7lc1UVf-VE", ((TextView) youtube.findViewById(R.id.youtube_view)).getText());
	}
}
