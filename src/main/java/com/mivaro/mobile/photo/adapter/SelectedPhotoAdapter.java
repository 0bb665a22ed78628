/*
 * Shows the chosen local photos as a strip of fixed-size thumbnails. A LocalImageLoader sized to
 * 70 dp decodes each photo's data path. getView reuses a ChosenPhotoHolder tag, resets the image
 * to a placeholder and starts the load. setItems swaps in the caller's list, and release clears
 * the loader cache and that same list.
 */
package com.mivaro.mobile.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.cache.LocalImageLoader;
import com.mivaro.mobile.photo.model.MediaImage;
import com.mivaro.mobile.photo.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery adapter for chosen photos.
 *
 */
public final class SelectedPhotoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List items;
    private LocalImageLoader imageLoader;
    private int thumbSize;

    public SelectedPhotoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // 70 dp converted to pixels, used as both the width and the height given to the loader.
        thumbSize = CommonUtils.dpToPx(context, 70.0F);
        imageLoader = new LocalImageLoader(thumbSize, thumbSize);
        items = new ArrayList();
    }

    public final void release() {
        if (imageLoader != null) {
            imageLoader.clearCache();
        }
        if(items != null) {
        	// Since setItems stores the caller's reference, this empties the caller's list too.
        	items.clear();
        }
    }

    public final void setItems(final List data) {
        items = data;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(final int index) {
        // Returns the position, not the photo.
        return index;
    }

    @Override
    public final long getItemId(final int pos) {
        return pos;
    }

    @Override
    public final View getView(final int pos, final View layout, final ViewGroup parent) {
        final ChosenPhotoHolder holder;
        final View layoutView;
        if (layout == null) {

            layoutView = inflater.inflate(R.layout.item_choosed_photo_gallery, null);

            holder = new ChosenPhotoHolder();

            holder.imageView = (ImageView) layoutView.findViewById(R.id.photo);
            layoutView.setTag(holder);
        } else {
            layoutView = layout;
            holder = (ChosenPhotoHolder) layoutView.getTag();
        }
        // Cleared first so a recycled view does not show the previous photo while the new one
        // loads.
        holder.imageView.setImageResource(R.drawable.bg_square_by_default);
        if (items != null) {
            imageLoader.loadImage(((MediaImage) items.get(pos)).getData(), holder.imageView);
        }
        return layoutView;
    }
}
