/*
 * Caches the three image views and their three clickable cell containers for one photo row.
 */
package com.mivaro.mobile.photo.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

final class  RowViewHolder {
	ImageView     photoOne;
	ImageView     photoTwo;
	ImageView     photoThree;
	RelativeLayout lineOne;
	RelativeLayout lineTwo;
	RelativeLayout lineThree;
}
