/*
 * Shows frame choices in a gallery, one image for each drawable resource id in the array given to
 * setFrameIds.
 */
package com.mivaro.mobile.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivaro.mobile.photo.R;

/**
 * 边框选择主类-边框适配器
 */
public final class FrameGalleryAdapter extends BaseAdapter  {

	/**
	 * Drawable resource ids; setFrameIds must run before getCount, which reads the array length
	 * directly.
	 */
	private int[] frameIds;
	private LayoutInflater inflater;

	public FrameGalleryAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public final void setFrameIds(int[] frameIds) {
		this.frameIds = frameIds;
	}

	@Override
	public final int getCount() {
		return this.frameIds.length;
	}

	@Override
	public final Object getItem(int position) {
		// Unlike the sibling adapters, returns the frame's resource id at the position, boxed,
		// rather than the position.
		return Integer.valueOf(this.frameIds[position]);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new view on every call instead of reusing convertView.
		View view = this.inflater.inflate(R.layout.item_frame_gallery, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.img);
		// The position indexes the same array that getCount measures, so it stays in range while
		// the array is unchanged.
		imageView.setImageResource(this.frameIds[position]);
		return view;
	}
}
