/*
 * Shows local photos as a grid of square thumbnails with an optional selection mode. getView
 * reuses a cell's PhotoHolder, resets the photo to a placeholder and loads the thumbnail through
 * the loader taken from the app singleton. It shows the check icon only in selection mode and
 * attaches an ItemClickListener bound to the position. That listener reads selectionMode and
 * context and calls isSelected and toggleSelection, so the selected positions live here and
 * survive view recycling.
 */
package com.mivaro.mobile.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.cache.LocalImageLoader;
import com.mivaro.mobile.photo.model.MediaImage;
import com.mivaro.mobile.photo.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for local photos with a selection mode.
 * 
 */
public final class PhotoGridAdapter extends ListBaseAdapter {

	private LayoutInflater inflater;
	private LocalImageLoader imageLoader;
	private int itemSize;
	Context context;
	boolean selectionMode = false;
	/**
	 * Holds boxed positions in the order they were selected; getSelectedPhotos returns the photos
	 * in that order.
	 */
	private List selected = new ArrayList();

	public PhotoGridAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Three columns across the screen width minus 30 dp, for example (1080 - 90) / 3 = 330 px
		// when dpToPx returns 90.
		this.itemSize = (screenWidth - CommonUtils.dpToPx(context, 30.0F)) / 3;
		this.imageLoader = CloudPhotosApp.getInstance().getThumbnailLoader();
		this.context = context;
	}

	
	public final void setSelectionMode(final boolean enabled) {
		selectionMode = enabled;
	}

	public final boolean hasSelection() {
		return selected.size() > 0;
	}

	public final boolean isSelected(int position) {
		return selected.contains(position);
	}

	public final List getSelectedPhotos() {

		List<MediaImage> list = new ArrayList(); 
		for (int i : (List<Integer>) selected) {
			list.add((MediaImage) items.get(i));
		}
		return list;
	}

	public final void toggleSelection(int pos) {
		if (selected.contains(pos)) {
			// Boxing matters here: remove(int) would delete by index, while remove(Integer)
			// deletes the stored position, so toggling position 0 in [5, 0] leaves [5].
			selected.remove(Integer.valueOf(pos));
		} else {
			selected.add(Integer.valueOf(pos));
		}
	}

	public final void clearSelection() {
		selected.clear();
	}

	public final void release() {
		if (imageLoader != null) {
			imageLoader.clearCache();
		}
	}

	public final View getView(final int pos, final View layout,
			final ViewGroup parent) {

		final PhotoHolder holder;
		final View view;
		final MediaImage pic = (MediaImage) items.get(pos);

		if (layout == null) {

			view = inflater.inflate(R.layout.item_choose_photo_list, null);

			holder = new PhotoHolder();
			holder.photo = (ImageView) view.findViewById(R.id.photo);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemSize, itemSize);
			holder.photo.setLayoutParams(lp);
			holder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.selectIcon = (ImageView) view.findViewById(R.id.icon_select);

			view.setTag(holder);
		} else {
			view = layout;
			holder = (PhotoHolder) view.getTag();
		}
		holder.photo.setImageResource(R.drawable.bg_square_by_default);

		if (pic != null) {
			imageLoader.loadImage(pic.getData(), holder.photo);

		}
		if (selectionMode) {
			holder.selectIcon.setVisibility(View.VISIBLE);
			if (selected.contains(pos)) {
				holder.selectIcon.setImageResource(R.drawable.ic_seleced);
			} else {
				holder.selectIcon.setImageResource(R.drawable.ic_unslected);
			}
		} else {
			holder.selectIcon.setVisibility(View.GONE);
		}
		// A new listener is attached on each bind, so a recycled view always reports the position
		// it currently shows.
		view.setOnClickListener(new ItemClickListener(this, pos));
		return view;
	}
}
