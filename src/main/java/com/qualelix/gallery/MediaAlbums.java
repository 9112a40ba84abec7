/*
 * Lists the gallery items passed in as JSON and opens a player for the tapped one. onCreate parses
 * the data extra, a JSON object whose own data field holds an array of string maps, into mediaList
 * with Gson, and a SimpleAdapter shows each map's name. onItemClick reads mediaList by the same
 * position and starts VideoPlayerView with the url as video_path for type video, or
 * YoutubePlayerView with it as video_id for type youtube.
 */
package com.qualelix.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.sysaza.kanchanbagh.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelix.videoplayer.VideoPlayerView;
import com.qualelix.videoplayer.YoutubePlayerView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the gallery items of the "data" extra by name. A video item plays in VideoPlayerView and a
 * YouTube item in YoutubePlayerView.
 */
public class MediaAlbums extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Stays this empty list when the outer JSON fails to parse, because the catch leaves it
	 * untouched.
	 */
	ArrayList<Map<String, String>> mediaList = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_albums);

		try {
			JSONObject _dataObject = new JSONObject(getIntent().getExtras().getString("data"));
			mediaList = new Gson().fromJson(_dataObject.optString("data"),
					new TypeToken<ArrayList<Map<String, String>>>() {
					}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ListView listView = (ListView) findViewById(R.id.media_list);
		listView.setAdapter(new SimpleAdapter(this, mediaList, android.R.layout.simple_list_item_1,
				new String[] { "name" }, new int[] { android.R.id.text1 }));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, String> item = mediaList.get(position);
		// Type matching ignores case, so Video or YOUTUBE also match; any other type makes the tap
		// do nothing.
		if (item.get("type").equalsIgnoreCase("video")) {
			Intent intent = new Intent(MediaAlbums.this, VideoPlayerView.class);
			intent.putExtra("video_path", item.get("url"));
			startActivity(intent);
		} else if (item.get("type").equalsIgnoreCase("youtube")) {
			Intent intent = new Intent(MediaAlbums.this, YoutubePlayerView.class);
			intent.putExtra("video_id", item.get("url"));
			startActivity(intent);
		}
	}
}
