/*
 * Caches the three image views of one cloud photo row and the cells around them, filled once per
 * inflation.
 */
package com.mivaro.mobile.photo.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 
 *
 * 功能：每一行的图片holder
 */
final class CloudPhotoHolder {
	ImageView firstImage;
	ImageView secondImage;
	ImageView thirdImage;
	RelativeLayout firstCell;
	RelativeLayout secondCell;
	RelativeLayout thirdCell;
}
