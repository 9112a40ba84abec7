package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Legend;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the chart library's PieChart: a plain View that keeps its data and settings and
 * draws the slices as coloured arcs. A short tap is mapped to a slice: slice 0 starts at
 * 3 o'clock (minus the rotation angle) and slices run clockwise by their share of the total.
 */
public class PieChart extends View {

	private PieData mData;
	private final Legend mLegend = new Legend();
	private OnChartValueSelectedListener mListener;
	private String mCenterText;
	private String mDescription;
	private float mHoleRadius;
	private int mHoleColor;
	private float mRotationAngle;
	private boolean mDrawLegend;
	private boolean mDrawYValues;
	private boolean mDrawXValues;
	private boolean mDrawCenterText;
	private boolean mDrawHole;
	private boolean mRotationEnabled;
	private boolean mUsePercentValues;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private float mDownX, mDownY;
	private boolean mDownSeen;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(PieData data) {
		mData = data;
		invalidate();
	}

	public PieData getData() {
		return mData;
	}

	public String getXValue(int index) {
		return mData.getXVals().get(index);
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setCenterText(String text) {
		mCenterText = text;
	}

	public String getCenterText() {
		return mCenterText;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public void setHoleRadius(float percent) {
		mHoleRadius = percent;
	}

	public void setHoleColor(int color) {
		mHoleColor = color;
	}

	public void setRotationAngle(float angle) {
		mRotationAngle = angle;
	}

	public void setDrawLegend(boolean enabled) {
		mDrawLegend = enabled;
	}

	public void setDrawYValues(boolean enabled) {
		mDrawYValues = enabled;
	}

	public void setDrawXValues(boolean enabled) {
		mDrawXValues = enabled;
	}

	public void setDrawCenterText(boolean enabled) {
		mDrawCenterText = enabled;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		mDrawHole = enabled;
	}

	public void setRotationEnabled(boolean enabled) {
		mRotationEnabled = enabled;
	}

	public void setUsePercentValues(boolean enabled) {
		mUsePercentValues = enabled;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		mListener = listener;
	}

	/** Highlighting is not drawn; the app only clears it with null. */
	public void highlightValues(Entry[] highlights) {
		// The library's chart draws the highlighted slices; this stub only redraws.
		invalidate();
	}

	public void animateXY(int durationMillisX, int durationMillisY) {
		// There is no animation here, and the durations are ignored; the library animates the
		// chart over them.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		List<Entry> entries = entries();
		float total = total(entries);
		if (total <= 0f) {
			return;
		}
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		mOval.set(getWidth() / 2f - radius, getHeight() / 2f - radius,
				getWidth() / 2f + radius, getHeight() / 2f + radius);
		List<Integer> colors = mData.getDataSet().getColors();
		float start = mRotationAngle;
		for (int i = 0; i < entries.size(); i++) {
			float sweep = entries.get(i).getVal() / total * 360f;
			mPaint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
			canvas.drawArc(mOval, start, sweep, true, mPaint);
			start += sweep;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Drags never rotate the chart here, whatever setRotationEnabled was given, and only a
		// short tap selects.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			mDownSeen = true;
			return true;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			boolean shortTouch = !mDownSeen || (Math.abs(event.getX() - mDownX) <= slop
					&& Math.abs(event.getY() - mDownY) <= slop);
			mDownSeen = false;
			if (shortTouch) {
				selectAt(event.getX(), event.getY());
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDownSeen = false;
			return true;
		}
		return true;
	}

	private void selectAt(float x, float y) {
		if (mListener == null) {
			return;
		}
		List<Entry> entries = entries();
		float total = total(entries);
		float dx = x - getWidth() / 2f;
		float dy = y - getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		if (total <= 0f || Math.sqrt(dx * dx + dy * dy) > radius) {
			mListener.onNothingSelected();
			return;
		}
		// Screen y grows downwards, so atan2 gives degrees clockwise from 3 o'clock.
		double angle = Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle;
		angle = ((angle % 360) + 360) % 360;
		float sum = 0f;
		for (Entry e : entries) {
			sum += e.getVal();
			if (angle < sum / total * 360f) {
				mListener.onValueSelected(e, 0);
				return;
			}
		}
		mListener.onValueSelected(entries.get(entries.size() - 1), 0);
	}

	private List<Entry> entries() {
		if (mData == null || mData.getDataSet() == null) {
			return Collections.<Entry>emptyList();
		}
		return mData.getDataSet().getYVals();
	}

	private static float total(List<Entry> entries) {
		float total = 0f;
		for (Entry e : entries) {
			total += e.getVal();
		}
		return total;
	}
}
