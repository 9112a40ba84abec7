package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library's PieDataSet: the slice entries, their colours and the
 * spacing between slices.
 */
public class PieDataSet {

	private final List<Entry> mYVals;
	private final String mLabel;
	private List<Integer> mColors = new ArrayList<Integer>();
	private float mSliceSpace;

	public PieDataSet(List<Entry> yVals, String label) {
		mYVals = yVals != null ? yVals : new ArrayList<Entry>();
		mLabel = label;
	}

	public void setSliceSpace(float space) {
		mSliceSpace = space;
	}

	public void setColors(List<Integer> colors) {
		mColors = colors != null ? colors : new ArrayList<Integer>();
	}

	public List<Entry> getYVals() {
		return mYVals;
	}

	public List<Integer> getColors() {
		return mColors;
	}
}
