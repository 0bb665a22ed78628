/*
 * Receives the PhotoInfo of a cloud photo cell when that cell is clicked.
 */
package com.mivaro.mobile.photo.adapter;

import com.mivaro.mobile.photo.model.PhotoInfo;

/**
 * 
 * 功能：图片点击回调
 */
public  interface PhotoSelectCallback {
    public abstract void onPhotoSelected(PhotoInfo photo);
}
