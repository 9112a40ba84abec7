package com.github.mikephil.charting.data;

/**
 * Stand-in for the chart library's Entry: one value and the index of its x label.
 */
public class Entry {

	private final float mVal;
	private final int mXIndex;

	public Entry(float val, int xIndex) {
		mVal = val;
		mXIndex = xIndex;
	}

	public float getVal() {
		return mVal;
	}

	public int getXIndex() {
		return mXIndex;
	}
}
