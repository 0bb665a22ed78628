/*
 * Caches, for one three-photo row, each photo's image view, its selection icon and the cell around
 * it.
 */
package com.mivaro.mobile.photo.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 
 *
 * 功能：每一行的图片holder
 */
final class PhotoGridHolder {
    ImageView firstImage;
    ImageView secondImage;
    ImageView thirdImage;
    ImageView firstSelectIcon;
    ImageView secondSelectIcon;
    ImageView thirdSelectIcon;
    RelativeLayout firstCell;
    RelativeLayout secondCell;
    RelativeLayout thirdCell;
}
