package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for the chart library's selection callback: a tapped slice, or a tap on nothing.
 */
public interface OnChartValueSelectedListener {

	void onValueSelected(Entry e, int dataSetIndex);

	void onNothingSelected();
}
