/*
 * Starts selection mode 3 from the overflow popup. It closes the popup, sets mode 3, turns on
 * unlocked selection with nothing picked, redraws the grid, turns off refresh and shows the manage
 * bar. The bottom action then asks to delete the picked photos.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.view.View;

final class ModeThreeClickListener implements View.OnClickListener {
    final PhotoListActivity activity;

    ModeThreeClickListener(PhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.morePopup.dismiss();
        // BottomActionClickListener reads this value to route its button to the delete
        // confirmation.
        this.activity.mode = 3;
        this.activity.cloudAdapter.setSelectionEnabled(true);
        this.activity.cloudAdapter.setSelectionLocked(false);
        // Clearing the selection first keeps picks from an earlier mode from carrying over into
        // the delete.
        this.activity.cloudAdapter.clearSelection();
        this.activity.cloudAdapter.notifyDataSetChanged();
        this.activity.photoListView.setRefreshEnabled(false);
        PhotoListActivity.showManageBar(this.activity);
    }
}
