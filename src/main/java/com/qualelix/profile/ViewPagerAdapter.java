/*
 * Supplies ViewPager pages, one per entry of text1, each inflated from pager_item with the three
 * arrays' entries at that index. instantiateItem adds the page to the container and returns the
 * view itself as the page key. That is why isViewFromObject compares by identity and destroyItem
 * removes that object as a view.
 */
package com.qualelix.profile;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysaza.kanchanbagh.R;

/**
 * One page per index i, showing the i-th text of each of the three arrays.
 */
public class ViewPagerAdapter extends PagerAdapter {

	Context context;
	String[] text1, text2, text3;

	public ViewPagerAdapter(Context context, String[] text1, String[] text2, String[] text3) {
		this.context = context;
		this.text1 = text1;
		this.text2 = text2;
		this.text3 = text3;
	}

	@Override
	public int getCount() {
		// Counts text1 only, so text2 and text3 need at least as many entries.
		return text1.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View page = inflater.inflate(R.layout.pager_item, container, false);
		((TextView) page.findViewById(R.id.page_text1)).setText(text1[position]);
		((TextView) page.findViewById(R.id.page_text2)).setText(text2[position]);
		((TextView) page.findViewById(R.id.page_text3)).setText(text3[position]);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
