/*
 * Shows local photos as a three-column grid of square thumbnails for choosing. The constructor
 * registers a GridScrollListener on the grid and sizes a LocalImageLoader to the cell. getView
 * loads a thumbnail directly only while idle is true; once the listener sees the first settled
 * scroll, it clears that flag and loads the visible cells itself, finding each by the position
 * stored as its tag.
 */
package com.mivaro.mobile.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.cache.LocalImageLoader;
import com.mivaro.mobile.photo.model.MediaImage;
import com.mivaro.mobile.photo.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for choosing photos.
 * 
 */
public final class GridPhotoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private GridView gridView;
	List items;
	private int itemSize;
	LocalImageLoader imageLoader;
	/** getView loads images itself until the first scroll has settled; afterwards the scroll listener does. */
	boolean idle = true;

	private AbsListView.OnScrollListener scrollListener = new GridScrollListener(this);

	public GridPhotoAdapter(Context context, GridView gridView) {

		inflater = LayoutInflater.from(context);

		this.gridView = gridView;
		this.gridView.setOnScrollListener(scrollListener);

		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// With a 1080 px screen and dpToPx(3) returning 9, each cell is (1080 - 9) / 3 = 357 px
		// square, and the loader is built with that size.
		itemSize = (screenWidth - CommonUtils.dpToPx(context, 3.0F)) / 3;
		imageLoader = new LocalImageLoader(itemSize, itemSize);

		items = new ArrayList();
	}

	public final void release() {
		if (imageLoader != null) {
			imageLoader.clearCache();
		}
		// items is the list passed to setItems, so this empties the caller's list as well.
		if (items != null) {
			items.clear();
		}
	}

	public final void setItems(final List data) {
		items = data;
	}

	public final int getCount() {
		return items.size();
	}

	/**
	 * Returns the position itself, not the photo.
	 */
	public final Object getItem(final int index) {
		return index;
	}

	public final long getItemId(final int pos) {
		return pos;
	}

	public final View getView(final int pos, final View layout, final ViewGroup parent) {

		// A fresh view is inflated on every call; the recycled layout is ignored.
		final View view = inflater.inflate(R.layout.item_choose_photo_grid, null);
		final ImageView imageView = (ImageView) view.findViewById(R.id.photo);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
		imageView.setLayoutParams(params);
		imageView.setImageResource(R.drawable.bg_square_by_default);
		// GridScrollListener searches for this Integer position tag with findViewWithTag.
		view.setTag(pos);

		if (idle) {
			imageLoader.loadImage(((MediaImage) items.get(pos)).getData(), imageView);
		}
		return view;
	}
}
