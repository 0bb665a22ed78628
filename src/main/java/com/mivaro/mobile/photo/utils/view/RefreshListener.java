package com.mivaro.mobile.photo.utils.view;

/**
 * Listener for the pull-to-refresh gesture of MyRefreshListView.
 */
public interface RefreshListener {

	/**
	 * Called by MyRefreshListView when the header is released in the release-to-refresh state.
	 */
	public abstract void onRefresh();
}
