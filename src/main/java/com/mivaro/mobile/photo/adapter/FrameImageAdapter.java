/*
 * Grid adapter over an array of drawable resource ids, with one image cell per id for the jigsaw
 * frame grid.
 */
package com.mivaro.mobile.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivaro.mobile.photo.R;

public class FrameImageAdapter extends BaseAdapter {
	private int mRes[];
	private Context context;
	private LayoutInflater inflater ;
	
	public FrameImageAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Must be called before the adapter is attached, since getCount reads the array's length.
	 */
	public void setImageResIds(int[] res)
	{
		mRes = res;
	}

	public int getCount() {
		return mRes.length;
	}

	/**
	 * Items are identified by position; the position itself is returned as both item and id.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int index, View convertView, ViewGroup parent) {	
		View view = inflater.inflate(R.layout.item_jigsaw_frame_grid, null);
		ImageView iv = (ImageView) view.findViewById(R.id.img);
		iv.setImageResource(mRes[index]);	
		return view;
	}
}
