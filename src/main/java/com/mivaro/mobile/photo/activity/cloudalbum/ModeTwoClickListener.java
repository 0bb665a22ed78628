/*
 * Starts selection mode 2 from the overflow popup. It closes the popup, sets mode 2, turns on
 * locked selection with nothing picked, redraws the grid, turns off refresh and shows the manage
 * bar. The bottom action then downloads the picked photos.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.view.View;

final class ModeTwoClickListener implements View.OnClickListener {
    final PhotoListActivity activity;

    ModeTwoClickListener(PhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.morePopup.dismiss();
        this.activity.mode = 2;
        this.activity.cloudAdapter.setSelectionEnabled(true);
        // Mode 2 is the only mode that passes true here; modes 1 and 3 pass false.
        this.activity.cloudAdapter.setSelectionLocked(true);
        this.activity.cloudAdapter.clearSelection();
        this.activity.cloudAdapter.notifyDataSetChanged();
        // Refresh stays off while picking; the download action and CancelSelectionListener end
        // selection mode.
        this.activity.photoListView.setRefreshEnabled(false);
        PhotoListActivity.showManageBar(this.activity);
    }
}
