package com.mivaro.mobile.photo.adapter;

import android.widget.ImageView;

/** View holder for PhotoGridAdapter */
final class PhotoHolder {
	
	ImageView photo;
	/**
	 * Visible only while the adapter is in selection mode.
	 */
	ImageView selectIcon;
}
