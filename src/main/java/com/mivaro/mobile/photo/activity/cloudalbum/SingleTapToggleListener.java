/*
 * Toggles the details screen's bottom bar on a confirmed single tap. A hidden bar is always
 * toggled. A visible bar is toggled only by taps above a band at the bottom of the screen that is
 * one and a half bottomHeight tall.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mivaro.mobile.photo.CloudPhotosApp;

/**
 * 照片单击手势监听器
 */
final class SingleTapToggleListener extends GestureDetector.SimpleOnGestureListener {
    final PhotoDetailsActivity activity;

    private SingleTapToggleListener(PhotoDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    SingleTapToggleListener(PhotoDetailsActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (!this.activity.barVisible) {
            PhotoDetailsActivity.toggleBottomBar(this.activity);
        } else if (e.getY() < (CloudPhotosApp.getInstance().getScreenHeight() - ((this.activity.bottomHeight / 2) * 3))) {
            PhotoDetailsActivity.toggleBottomBar(this.activity);
        }
        // Returns false, so the tap is not reported as consumed.
        return false;
    }
}
