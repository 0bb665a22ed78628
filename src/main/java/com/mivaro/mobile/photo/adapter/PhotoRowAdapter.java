/*
 * Lists photos three per row: getCount turns the flat item list into rows, and getView fills the
 * three square cells of row r from positions 3r, 3r+1 and 3r+2. Cells past the end of the list are
 * made invisible. Each cell gets a click listener that carries its flat position and this adapter,
 * which exposes activity and albumId so the chosen photo can be returned.
 */
package com.mivaro.mobile.photo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.model.PhotoInfo;
import com.mivaro.mobile.photo.utils.CommonUtils;

/**
 * 图片显示适配器
 */
public final class PhotoRowAdapter extends BasePhotoAdapter {
	Activity activity;
	private int itemSize;
	String albumId;

	private PhotoRowAdapter(Activity activity) {
		super(activity);
		this.activity = activity;
		int windowWidth = activity.getResources().getDisplayMetrics().widthPixels;
		int paddingPx = CommonUtils.dpToPx(activity, 23.0F);
		// Cell side is the screen width minus 23dp of padding, split in three; for example, a
		// 1080-pixel screen where 23dp is 69 pixels gives 337-pixel cells.
		itemSize = (windowWidth - paddingPx) / 3;
	}

	public PhotoRowAdapter(Activity activity, String albumId) {
		this(activity);
		this.albumId = albumId;
	}

	// 每行显示三张图片
	public final int getCount() {
		// Rows round up: 7 photos give 2 + 1 = 3 rows, while 6 give exactly 2.
		return ( this.items.size() / 3 +   (this.items.size() % 3 == 0 ? 0 : 1) );
	}

	public final Object getItem(int position) {
		// A row covers up to three photos, so there is no single item to return.
		return null;
	}

	public final View getView(final int position, View convertView, ViewGroup parent) {
		RowViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_photo_list, null);
			vh = new RowViewHolder();
			vh.photoOne = (ImageView) convertView.findViewById(R.id.photo_one);
			vh.photoOne.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
			vh.photoOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
			vh.photoTwo = (ImageView) convertView.findViewById(R.id.photo_two);
			vh.photoTwo.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
			vh.photoTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			vh.photoThree = (ImageView) convertView.findViewById(R.id.photo_three);
			vh.photoThree.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
			vh.photoThree.setScaleType(ImageView.ScaleType.CENTER_CROP);
			vh.lineOne = (RelativeLayout) convertView.findViewById(R.id.line_item_one);
			vh.lineTwo = (RelativeLayout) convertView.findViewById(R.id.line_item_two);
			vh.lineThree = (RelativeLayout) convertView.findViewById(R.id.line_item_three);
			convertView.setTag(vh);
		} else {
			vh = (RowViewHolder) convertView.getTag();
		}
		// Row 2 maps to items 6, 7 and 8; with 7 photos, the second and third cells are hidden.
		final int pos1 = position * 3;
		final int pos2 = pos1 + 1;
		final int pos3 = pos1 + 2;
		String picUrlOne = CommonUtils.replaceImageSize(1, ((PhotoInfo) items.get(pos1)).getThumbnailUrl());
		loadImage(vh.photoOne, picUrlOne);
		if (pos2 < items.size()) {
			vh.lineTwo.setVisibility(View.VISIBLE);
			String picUrlTwo = CommonUtils.replaceImageSize(1, ((PhotoInfo) items.get(pos2)).getThumbnailUrl());
			loadImage(vh.photoTwo, picUrlTwo);
		}else{
			// INVISIBLE keeps the cell's space, so the row stays aligned.
			vh.lineTwo.setVisibility(View.INVISIBLE);
		}
		if (pos3 < items.size()) {
			vh.lineThree.setVisibility(View.VISIBLE);
			String picUrlThree = CommonUtils.replaceImageSize(1, ((PhotoInfo) items.get(pos3)).getThumbnailUrl());
			loadImage(vh.photoThree, picUrlThree);
		}else{
			vh.lineThree.setVisibility(View.INVISIBLE);
		}
		// Listeners are rebuilt on each bind, so recycled rows point at the current positions.
		vh.lineOne.setOnClickListener(new PhotoClickListenerOne(this,pos1));
		vh.lineTwo.setOnClickListener(new PhotoClickListenerTwo(this,pos2));
		vh.lineThree.setOnClickListener(new PhotoClickListenerThree(this,pos3));
		return convertView;
	}



}
