/*
 * Backs a photo picker grid. getView shows each MediaImage as a square thumbnail through the app's
 * shared thumbnail loader, plus a check icon once enterSelectionMode has run. Selection is a list
 * of item positions that toggleSelection flips. Callers use isSelectionFull and hasSelection to
 * gate it, and getSelectedPhotos to turn the positions back into MediaImage objects in the order
 * they were picked.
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
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 选择图片适配器
 */
public final class ChoosePhotoAdapter extends ListBaseAdapter {
	private LayoutInflater inflater;
	private LocalImageLoader imageLoader;
	private boolean selectionMode = false;
	private int itemSize;   //每个选择图片item的尺寸
	/**
	 * Holds Integer positions into items, not the photos, and nothing here adjusts them when items
	 * are removed or reordered.
	 */
	private List selectedPositions = new ArrayList();
	
	public ChoosePhotoAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		// (screen width - 30 dp) / 3 with integer division, the same column width the album grid
		// uses.
		this.itemSize = (context.getResources().getDisplayMetrics().widthPixels - 
				CommonUtils.dpToPx(context, 30.0F)) / 3;
		this.imageLoader = CloudPhotosApp.getInstance().getThumbnailLoader();
	}

	public final void enterSelectionMode() {
		this.selectionMode = true;
	}
	
	public final boolean isSelected(int position) {
		return selectedPositions.contains(Integer.valueOf(position));
	}
	
	/**
	 * Integer.valueOf makes remove match by value; remove(int) would instead delete the element at
	 * that index. No cap is enforced here, so callers check isSelectionFull before adding.
	 */
	public final void toggleSelection(int position) {
		if (selectedPositions.contains(Integer.valueOf(position))) {
			selectedPositions.remove(Integer.valueOf(position));
		} else {
			selectedPositions.add(Integer.valueOf(position));
		}
	}
	
	public final boolean isSelectionFull() {
		// Ten or more selected positions count as full.
		return selectedPositions.size() >= 10;
	}
	
	public final boolean hasSelection() {
		return selectedPositions.size() > 0;
	}
	
	public final List getSelectedPhotos() {
		ArrayList selectedPhotos = new ArrayList();
		Iterator iterator = selectedPositions.iterator();
		while(iterator.hasNext()){
			int position = ((Integer) iterator.next()).intValue();
			selectedPhotos.add((MediaImage)items.get(position));
		}
		return selectedPhotos;
	}
	
	/**
	 * Clears the thumbnail loader's cache, if a loader was obtained.
	 */
	public final void release() {
		if (imageLoader != null) {
			imageLoader.clearCache();
		}
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MediaImage mediaImage = (MediaImage)items.get(position);
		ChoosePhotoHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_choose_photo_list, null);
			holder = new ChoosePhotoHolder();
			holder.photoView = (ImageView) convertView.findViewById(R.id.photo);
			holder.photoView.setLayoutParams(new RelativeLayout.LayoutParams(this.itemSize, this.itemSize));
			holder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.icon_select);
			convertView.setTag(holder);
		} else {
			holder = (ChoosePhotoHolder) convertView.getTag();
		}
		// The placeholder is reset on every bind, so a recycled cell drops its previous photo, and
		// a null MediaImage leaves only the placeholder.
		holder.photoView.setImageResource(R.drawable.bg_square_by_default);
		if (mediaImage != null) {
			imageLoader.loadImage(mediaImage.getData(), holder.photoView);
		}
		// Outside selection mode the icon is GONE; no method here turns selection mode back off.
		if (selectionMode) {
			holder.selectIcon.setVisibility(View.VISIBLE);
			if (selectedPositions.contains(Integer.valueOf(position))) {
				holder.selectIcon.setImageResource(R.drawable.ic_seleced);
			} else {
				holder.selectIcon.setImageResource(R.drawable.ic_unslected);
			}
		} else {
			holder.selectIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
}
