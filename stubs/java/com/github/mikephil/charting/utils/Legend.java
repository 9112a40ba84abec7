package com.github.mikephil.charting.utils;

/**
 * Stand-in for the chart library's Legend: only stores the settings the app makes (no legend is
 * drawn).
 */
public class Legend {

	public enum LegendPosition {
		BELOW_CHART_CENTER
	}

	private LegendPosition mPosition = LegendPosition.BELOW_CHART_CENTER;
	private float mXEntrySpace;
	private float mYEntrySpace;

	public void setPosition(LegendPosition position) {
		mPosition = position;
	}

	public void setXEntrySpace(float space) {
		mXEntrySpace = space;
	}

	public void setYEntrySpace(float space) {
		mYEntrySpace = space;
	}
}
