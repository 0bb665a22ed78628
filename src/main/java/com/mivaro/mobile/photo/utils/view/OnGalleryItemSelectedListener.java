/*
 * Callback through which the strip reports the position of a tapped item.
 */
package com.mivaro.mobile.photo.utils.view;

/**
 * Told by a {@link ReboundGallery} which item the user tapped.
 */
public interface OnGalleryItemSelectedListener {
	void onItemSelected(int position);
}
