/*
 * Holds the views of one album cell so that they are looked up only once; it has no behaviour of
 * its own.
 */
package com.mivaro.mobile.photo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 *
 * 功能：视图部件holder
 */
final class CloudAlbumHolder {
	/**
	 * Views of one album cell, cached in its tag on first inflate.
	 */
	View imageLayout;
    ImageView cover;
    TextView  albumName;
    TextView  photoNum;
}
