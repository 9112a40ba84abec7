/*
 * Supplies the rows of a list view from a list of string maps, one row per element. Each row shows
 * the map's "label" text and an image found by looking up a drawable resource named by the map's
 * "key". A row is inflated only when no recycled view is passed in, is sized to a quarter of the
 * display height, and keeps its text and image views in a ViewHolder stored as its tag.
 */
package com.qualelix.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysaza.kanchanbagh.R;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("ViewHolder") public class AdminAdapter extends BaseAdapter{

	Activity activity;
	/**
	 * Every element must be a Map<String,String> holding "label" and "key" entries, since getView
	 * casts it without checking; the list's size is the row count.
	 */
	ArrayList<Object> dataInfo;
	
	public AdminAdapter(Activity activity,ArrayList<Object> dataInfo) {
		this.activity=activity;
		this.dataInfo=dataInfo;
			}
	
	@Override
	public int getCount() {

		return dataInfo.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row=(LinearLayout)convertView;
		ViewHolder viewholder;
		// A null convertView means no row can be reused, so one is inflated and its holder is
		// attached; otherwise the holder is read back from the recycled row's tag.
		if(row==null){
			viewholder=new ViewHolder();
			
			row=(LinearLayout)activity.getLayoutInflater().inflate(R.layout.home_row, null);
			// Each row takes a quarter of the screen height
			AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,activity.getWindowManager().getDefaultDisplay().getHeight()/4);
			row.setLayoutParams(layoutParams);
			row.setGravity(Gravity.CENTER);
			viewholder.imageView=(ImageView)row.findViewById(R.id.menu_imageView);
			viewholder.textView=(TextView)row.findViewById(R.id.menu_name);
			
			row.setTag(viewholder);
		}else{
			viewholder=(ViewHolder)row.getTag();	
		}
		
		Map<String,String> temp=(Map)dataInfo.get(position);
		
		viewholder.textView.setText(temp.get("label"));
		
		
		String s="drawable/"+temp.get("key");
		
		// The "drawable/<key>" name is resolved in this app's package, so a key of "notice" looks
		// up drawable/notice; getIdentifier returns 0 when no such drawable exists.
		final int resID = activity.getResources().getIdentifier(s, null, activity.getPackageName());
		Drawable bmd = activity.getResources().getDrawable(resID);
		viewholder.imageView.setImageDrawable(bmd);
		
		
		return row;
	}

	
	public static class ViewHolder{
		
		TextView textView;
		
		ImageView imageView;
	}
}
