package com.mivaro.mobile.photo.adapter;

import com.mivaro.mobile.photo.utils.view.MyImageView;

/** View holder for PhotoDetailAdapter */
final class DetailHolder {

    MyImageView photo;
}
