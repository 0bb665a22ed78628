/*
 * Holds one detail page's image view and the progress bar shown while it loads.
 */
package com.mivaro.mobile.photo.adapter;

import android.widget.ProgressBar;

import com.mivaro.mobile.photo.utils.view.MyImageView;

/** View holder for DetailLoadAdapter */
final class DetailLoadHolder {

    MyImageView photo;
    ProgressBar progress;
}
