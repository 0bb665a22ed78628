/*
 * Shows a list of bitmaps, each in a fresh ImageView with the list background, drawn unscaled and
 * centered.
 */
package com.mivaro.mobile.photo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivaro.mobile.photo.R;

import java.util.List;

public final class BitmapListAdapter extends BaseAdapter {
    /**
     * Set by setItems, which must run before the adapter is queried because getCount reads this
     * list directly.
     */
    private List bitmaps;
    private Context context;

    public BitmapListAdapter(Context context) {
        this.context = context;
    }

    public final void setItems(List bitmaps) {
        this.bitmaps = bitmaps;
    }

    @Override
    public final int getCount() {
        return this.bitmaps.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the boxed position rather than the bitmap at it.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	// A new view is built on every call and convertView is ignored, so no view state carries
    	// over between positions.
    	ImageView iv = new ImageView(context);
		iv.setBackgroundResource(R.drawable.bg_listview);
		iv.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
		iv.setScaleType(ImageView.ScaleType.CENTER);
		iv.setImageBitmap((Bitmap) bitmaps.get(position));
        return iv;
    }
}
