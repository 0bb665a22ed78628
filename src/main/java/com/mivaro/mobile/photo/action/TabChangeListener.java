/*
 * Callback that receives the index of the tab to switch to.
 */
package com.mivaro.mobile.photo.action;

public interface TabChangeListener {
	public void onTabChanged(int tabIndex);
}
