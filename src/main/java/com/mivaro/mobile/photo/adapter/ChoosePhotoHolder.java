/*
 * Caches a picker cell's photo view and selection icon between recycles.
 */
package com.mivaro.mobile.photo.adapter;

import android.widget.ImageView;

final class ChoosePhotoHolder {
	ImageView photoView;
    ImageView selectIcon;
}
