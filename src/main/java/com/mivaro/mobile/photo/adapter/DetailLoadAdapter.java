/*
 * Feeds a Gallery with full-screen photo pages loaded from the network. getView inflates a page
 * once and keeps its image view and progress bar in a DetailLoadHolder tag. On every call it
 * passes the item's thumbnail URL, rewritten by replaceImageSize, to the app image loader,
 * together with that image view and the progress bar.
 */
package com.mivaro.mobile.photo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.model.PhotoInfo;
import com.mivaro.mobile.photo.utils.CommonUtils;
import com.mivaro.mobile.photo.utils.view.MyImageView;

/**
 * 加载大图的适配器
 */
public final class DetailLoadAdapter extends BasePhotoAdapter {

    public DetailLoadAdapter(Context context) {
        super(context);
    }

    /**
     * {@link android.widget.Adapter#getView}
     */
    @Override
    public final View getView(final int pos, final View layout, final ViewGroup parent) {
        final DetailLoadHolder holder;
        final View view;
        if (layout == null) {

            holder = new DetailLoadHolder();
            view = inflater.inflate(R.layout.item_photo_details_gallery, null);

            // Each page fills the whole Gallery in both directions.
            view.setLayoutParams(new Gallery.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.photo = (MyImageView) view.findViewById(R.id.big_photo);
            RelativeLayout.LayoutParams lpr = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            holder.photo.setLayoutParams(lpr);
            holder.progress = (ProgressBar) view.findViewById(R.id.progressBar);
            view.setTag(holder);
        } else {
            view = layout;
            holder = (DetailLoadHolder) view.getTag();
        }

        // The item at pos must be a PhotoInfo; the URL is recomputed on every bind, so a recycled
        // page is always pointed at its new photo.
        String url = CommonUtils.replaceImageSize(4, ((PhotoInfo) this.getItem(pos)).getThumbnailUrl());
        CloudPhotosApp.getInstance().getImageLoader().loadImage(url, holder.photo, holder.progress);
        return view;
    }

}
