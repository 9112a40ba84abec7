package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the page-indicator library's CirclePageIndicator: one small circle per page of
 * the attached ViewPager, the current page filled. It follows the pager through its
 * page-change listener.
 */
public class CirclePageIndicator extends View {

	private ViewPager mViewPager;
	private int mCurrentPage;
	private boolean mCentered;
	private float mRadius = 3f;
	private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFill.setColor(0xFF607D8B);
		mStroke.setColor(0xFF607D8B);
		mStroke.setStyle(Paint.Style.STROKE);
	}

	public void setCentered(boolean centered) {
		mCentered = centered;
		invalidate();
	}

	public void setRadius(float radius) {
		mRadius = radius;
		invalidate();
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		mCurrentPage = viewPager.getCurrentItem();
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrentPage = position;
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		float step = mRadius * 3;
		float left = getPaddingLeft() + mRadius;
		if (mCentered) {
			left = (getWidth() - step * (count - 1)) / 2f;
		}
		float cy = getPaddingTop() + mRadius + 1;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, i == mCurrentPage ? mFill : mStroke);
		}
	}
}
