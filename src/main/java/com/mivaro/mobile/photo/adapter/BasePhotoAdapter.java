/*
 * Shared base for the network photo adapters: it keeps the context and an inflater for subclasses,
 * and loads thumbnails through the app's image loader with a placeholder drawable.
 */
package com.mivaro.mobile.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.R;

/**
 * ListAdapter基类，被其他Adapter继承并实现具体的适配方法
 *
 */
public abstract class BasePhotoAdapter extends ListBaseAdapter {

    protected LayoutInflater inflater;
    protected Context context;

    public BasePhotoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public static void loadImage(ImageView iv, String url) {
        CloudPhotosApp.getInstance().getImageLoader().loadImage(url, iv, R.drawable.bg_square_by_default);
    }

    /**
     * Clears the items through the parent and clears the app's image cache, then drops the
     * inflater, so getView must not run after this call.
     */
    public final void release() {
        super.clear();
        CloudPhotosApp.getInstance().getImageCache().clearCache();
        inflater = null;
    }
}
