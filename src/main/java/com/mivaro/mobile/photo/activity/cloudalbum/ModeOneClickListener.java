/*
 * Starts selection mode 1 from the overflow popup. It closes the popup, sets mode 1, turns on
 * unlocked selection with nothing picked, redraws the grid, turns off pull-to-refresh and shows
 * the manage bar. The bottom action then moves the picked photos.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.view.View;

final class ModeOneClickListener implements View.OnClickListener {
    final PhotoListActivity activity;

    ModeOneClickListener(PhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.morePopup.dismiss();
        this.activity.mode = 1;
        this.activity.cloudAdapter.setSelectionEnabled(true);
        // Only mode 2 passes true here; apart from that and the mode number, the three mode
        // listeners match.
        this.activity.cloudAdapter.setSelectionLocked(false);
        this.activity.cloudAdapter.clearSelection();
        this.activity.cloudAdapter.notifyDataSetChanged();
        // Refresh stays off during selection until CancelSelectionListener or a bottom action ends
        // it.
        this.activity.photoListView.setRefreshEnabled(false);
        PhotoListActivity.showManageBar(this.activity);
    }
}
