/*
 * Grid adapter that shows the thumbnails of already chosen photos, one per cell. Its items and
 * image loading come from BasePhotoAdapter. getView reuses cells through ChosenPhotoViewHolder and
 * loads each PhotoInfo thumbnail URL after passing it through replaceImageSize with size 1.
 */
package com.mivaro.mobile.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.model.PhotoInfo;
import com.mivaro.mobile.photo.utils.CommonUtils;

/**
 * 显示已选的图片
 * 
 */
public final class ChosenPhotoAdapter extends BasePhotoAdapter {

	private LayoutInflater inflater2;

	public ChosenPhotoAdapter(Context context) {
		super(context);
		this.inflater2 = LayoutInflater.from(context);
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		final ChosenPhotoViewHolder vh;
		// A new cell is inflated only when no recycled view is given; otherwise its holder comes
		// from the view's tag.
		if (convertView == null) {
			convertView = inflater2.inflate(
					R.layout.item_choosed_photo_gallery, null);
			vh = new ChosenPhotoViewHolder();
			vh.photo = (ImageView) convertView.findViewById(R.id.photo);
			convertView.setTag(vh);
		} else {
			vh = (ChosenPhotoViewHolder) convertView.getTag();
		}
		String picUrl = CommonUtils.replaceImageSize(1, ((PhotoInfo) items.get(position)).getThumbnailUrl());
		loadImage(vh.photo, picUrl);
		return convertView;
	}
}
