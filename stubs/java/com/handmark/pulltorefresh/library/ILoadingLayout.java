package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the pull-to-refresh library's loading-layout proxy: the only call the app makes
 * on it sets the "last updated" line shown in the pull indicator.
 */
public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);
}
