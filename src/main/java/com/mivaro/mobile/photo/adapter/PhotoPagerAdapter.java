/*
 * Pager adapter whose pages are a fixed list of views supplied by the caller.
 */
package com.mivaro.mobile.photo.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class PhotoPagerAdapter extends PagerAdapter {

	private List pages;

	public PhotoPagerAdapter(List pages) {
		this.pages = pages;
	}

	/**
	 * Removes the view for that index, which is the same instance that instantiateItem added.
	 */
	public final void destroyItem(View view, int index, Object obj) {
		((ViewPager) view).removeView((View) this.pages.get(index));
	}

	public final void finishUpdate(View container) {
	}

	public final int getCount() {
		return this.pages.size();
	}

	/**
	 * Adds the page view at child position 0 and returns that same view as the page key, which
	 * isViewFromObject matches by identity.
	 */
	public final Object instantiateItem(View view, int index) {
		((ViewPager) view).addView((View) this.pages.get(index), 0);
		return this.pages.get(index);
	}

	public final boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	public final void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * Nothing is saved, so restoreState has nothing to read.
	 */
	public final Parcelable saveState() {
		return null;
	}

	public final void startUpdate(View container) {
	}
}
