/*
 * Keeps the details screen's position and caption in step with the gallery as the user swipes.
 * Each selection stores the index and shows that photo's description.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.photo.model.PhotoInfo;

/**
 * 照片选中(滑动画廊)事件监听器
 */
final class PhotoSelectedListener implements AdapterView.OnItemSelectedListener {
    final PhotoDetailsActivity activity;

    PhotoSelectedListener(PhotoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The delete task removes and adjusts this position, so it has to follow the gallery
        // selection.
        this.activity.position = position;
        this.activity.descText.setText(((PhotoInfo) this.activity.galleryAdapter.getItem(position)).getDescription());
    }

    /**
     * When nothing is selected, the last position and caption are kept.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
