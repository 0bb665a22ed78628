/*
 * Shows effect filters as gallery items, each a preview bitmap with a name, read from a list of
 * maps.
 */
package com.mivaro.mobile.photo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.photo.R;

import java.util.List;
import java.util.Map;

/**
 *  效果处理滤镜
 */
public final class EffectGalleryAdapter extends BaseAdapter {
	
	/**
	 * Each element is a Map whose "image" key holds a Bitmap and whose "name" key holds a String;
	 * other value types fail the casts in getView.
	 */
	private List items;
	private LayoutInflater inflater;

	public EffectGalleryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public final void setItems(List items) {
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position rather than the map.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Inflated anew on each call; convertView is not reused.
		View view = this.inflater.inflate(R.layout.item_effect_handle_gallery, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.img);
	    TextView textView = (TextView) view.findViewById(R.id.name);
		imageView.setImageBitmap((Bitmap) ((Map) items.get(position)).get("image"));
	    textView.setText((String) ((Map) items.get(position)).get("name"));
		return view;
	}
}
