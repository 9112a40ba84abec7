package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library's PullToRefreshBase: a vertical LinearLayout holding
 * the refreshable view. A downward drag of more than PULL_THRESHOLD px, started while the view
 * is at its top, calls the OnRefreshListener once when the finger is lifted. The pull indicator
 * is a small TextView that the subclass places inside the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private static final int PULL_THRESHOLD = 50;

	private final T mRefreshableView;
	private final TextView mIndicator;
	private CharSequence mLastUpdatedLabel;
	private boolean mRefreshing;
	private OnRefreshListener<T> mOnRefreshListener;

	private final int mTouchSlop;
	private float mDownY;
	private boolean mArmed;
	private boolean mPulled;

	protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = refreshableView;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mIndicator = new TextView(context);
		mIndicator.setPadding(16, 8, 16, 8);
		mIndicator.setTextSize(12);
		updateIndicator(false);
		addView(refreshableView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/** True when a downward drag should start a refresh (the content is scrolled to its top). */
	protected abstract boolean isReadyForPull();

	/** The indicator view; the subclass decides where it is shown. */
	protected TextView getIndicatorView() {
		return mIndicator;
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mLastUpdatedLabel = label;
				updateIndicator(false);
			}
		};
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		updateIndicator(false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return trackPull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = trackPull(ev);
		// Claim the gesture when nothing below took the ACTION_DOWN (e.g. an empty list),
		// so that the rest of the drag still reaches this view.
		return handled || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
	}

	/** Follows one gesture; returns true once the drag has become a pull. */
	private boolean trackPull(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mArmed = isReadyForPull();
			mPulled = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			// Take the gesture from the list as soon as it is a downward drag (before the list
			// starts its own scroll and stops asking this layout to intercept).
			float dy = ev.getY() - mDownY;
			if (mArmed && dy > mTouchSlop) {
				mPulled = true;
				updateIndicator(dy > PULL_THRESHOLD);
			}
			return mPulled;
		case MotionEvent.ACTION_UP:
			boolean fire = mArmed && ev.getY() - mDownY > PULL_THRESHOLD;
			boolean wasPulled = mPulled;
			mArmed = false;
			mPulled = false;
			if (fire) {
				startRefresh();
			} else if (wasPulled) {
				updateIndicator(false);
			}
			return fire || wasPulled;
		case MotionEvent.ACTION_CANCEL:
			if (mPulled) {
				updateIndicator(false);
			}
			mArmed = false;
			mPulled = false;
			return false;
		default:
			return mPulled;
		}
	}

	private void startRefresh() {
		mRefreshing = true;
		updateIndicator(false);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

	private void updateIndicator(boolean releaseHint) {
		String state;
		if (mRefreshing) {
			state = "Refreshing...";
		} else if (releaseHint) {
			state = "Release to refresh";
		} else {
			state = "Pull to refresh";
		}
		if (mLastUpdatedLabel != null && mLastUpdatedLabel.length() > 0) {
			mIndicator.setText(state + "\n" + mLastUpdatedLabel);
		} else {
			mIndicator.setText(state);
		}
	}
}
