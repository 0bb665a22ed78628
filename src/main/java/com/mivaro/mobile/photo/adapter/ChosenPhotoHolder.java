package com.mivaro.mobile.photo.adapter;

import android.widget.ImageView;

/** View holder for SelectedPhotoAdapter */
final class ChosenPhotoHolder {
	
    /**
     * Set once when the layout is inflated, then reused each time getView recycles that layout.
     */
    ImageView imageView;
}
