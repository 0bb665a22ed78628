/*
 * Caches the photo ImageView of a recycled chosen-photo cell.
 */
package com.mivaro.mobile.photo.adapter;

import android.widget.ImageView;

final class ChosenPhotoViewHolder {
	ImageView photo;
}
