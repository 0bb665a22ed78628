/*
 * Caches the views of one album cell so getView can skip repeated lookups.
 */
package com.mivaro.mobile.photo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** View holder for AlbumAdapter */
final class AlbumHolder {
	
	View container;
	TextView title;
	TextView count;
	ImageView cover;
}
