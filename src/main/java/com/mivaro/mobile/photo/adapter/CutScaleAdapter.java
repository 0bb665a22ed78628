/*
 * Lists aspect ratio choices, one inflated grid item per AspectRatio showing its toString text.
 */
package com.mivaro.mobile.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.model.AspectRatio;

import java.util.List;

/**
 * 截图-比例选择适配器主类
 */
public final class CutScaleAdapter extends BaseAdapter {
	
	/**
	 * Must be set through setItems before use, because getCount reads it without a null check.
	 */
	private List items;
	public LayoutInflater inflater;
	private Context context;

	public CutScaleAdapter(Context context) {
		this.context = context;
		this.inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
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
		// Returns the position, not the AspectRatio.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// A new view is inflated on every call, replacing the view passed in.
		view = inflater.inflate(R.layout.cut_scale_gridview_item, null);
		((TextView) view.findViewById(R.id.scale_item)).setText(((AspectRatio) items.get(position)).toString());
		return view;
	}
}
