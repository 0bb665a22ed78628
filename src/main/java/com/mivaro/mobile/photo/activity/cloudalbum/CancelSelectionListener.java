/*
 * Leaves selection mode on the photo list. It clears the picks, turns selection off, redraws the
 * grid, turns pull-to-refresh back on and restores the upload bar.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.view.View;

final class CancelSelectionListener implements View.OnClickListener {
    final PhotoListActivity activity;

    CancelSelectionListener(PhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.cloudAdapter.clearSelection();
        this.activity.cloudAdapter.setSelectionEnabled(false);
        this.activity.cloudAdapter.notifyDataSetChanged();
        // The mode listeners turn refresh off when selection starts; this re-enables it.
        this.activity.photoListView.setRefreshEnabled(true);
        this.activity.showUploadBar();
    }
}
