/*
 * Shows jigsaw template previews in a Gallery, one drawable resource id per item, as set through
 * setTemplates.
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
 * Gallery adapter for jigsaw template layouts.
 * 
 */
public final class TemplateAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private int[] resIds;

	public TemplateAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Must be called before the adapter is attached, because getCount reads resIds.length and
	 * would fail on null.
	 */
	public final void setTemplates(int[] resId) {
		this.resIds = resId;
	}

	@Override
	public final int getCount() {
		return resIds.length;
	}

	@Override
	public final Object getItem(final int index) {
		return index;
	}

	@Override
	public final long getItemId(final int pos) {
		return pos;
	}

	@Override
	public final View getView(final int pos, final View layout, final ViewGroup parent) {

		// Inflates a fresh view every time instead of reusing the recycled one; each view holds
		// only the template image.
		final View view = inflater.inflate(R.layout.item_jigsaw_template_gallery, null);
		ImageView iv = (ImageView) view.findViewById(R.id.template);
		iv.setImageResource(resIds[pos]);
		return view;
	}
}
