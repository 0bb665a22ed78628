/*
 * Loads thumbnails for the cells that are visible when a GridPhotoAdapter's grid stops scrolling.
 */
package com.mivaro.mobile.photo.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.model.MediaImage;

/** onScrollListener for GridPhotoAdapter */
final class GridScrollListener implements AbsListView.OnScrollListener {
	final GridPhotoAdapter adapter;

	GridScrollListener(GridPhotoAdapter adapter) {
		this.adapter = adapter;
	}

	public void onScrollStateChanged(final AbsListView view, final int scrollState) {

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

			int start = view.getFirstVisiblePosition();
			int end = view.getLastVisiblePosition();

			// Once cleared, getView stops loading on its own and leaves the cells to this
			// listener; the shown code never sets the flag back.
			adapter.idle = false;
			// Both ends are inclusive, so positions 12 to 20 load nine cells, each found by the
			// Integer tag that getView set.
			for (int i = start; i <= end; i++) {

				View v = view.findViewWithTag(i);
				ImageView iv = (ImageView) v.findViewById(R.id.photo);
				adapter.imageLoader.loadImage(((MediaImage) adapter.items.get(i)).getData(), iv);
			}
		}
	}

	public final void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
	}
}
