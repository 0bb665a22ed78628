/*
 * Handles the bottom action button of the photo list's manage bar. It branches on the activity's
 * mode, which the ModeOne, ModeTwo and ModeThree listeners set: 1 opens the move-to-album dialog,
 * 2 downloads the selected photos, and 3 asks the user to confirm deletion. If no photo is
 * selected, it only shows a toast asking the user to pick one.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.util.Log;
import android.view.View;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.model.PhotoInfo;
import com.mivaro.mobile.photo.utils.DownloadManager;
import com.mivaro.mobile.photo.utils.ToastUtil;
import com.mivaro.mobile.photo.utils.download.DownloadLauncher;

import java.util.List;

final class BottomActionClickListener implements View.OnClickListener {
    final PhotoListActivity activity;

    BottomActionClickListener(PhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The selection is checked before the mode, so no action runs on an empty selection.
        if (!this.activity.cloudAdapter.hasSelection()) {
            ToastUtil.showToastResAsync(this.activity, R.string.select_photo);
        } else if (this.activity.mode == 1) {
            // The move dialog is built on first use and reused after that; show() below relies on
            // createMoveDialog having assigned albumChoiceDialog.
            if (this.activity.albumChoiceDialog == null) {
                PhotoListActivity.createMoveDialog(this.activity);
            }
            this.activity.albumChoiceDialog.show();
        } else if (this.activity.mode == 2) {
            List<PhotoInfo> list = this.activity.cloudAdapter.getSelectedPhotos();
            // prepareDownload receives the number of photos. If it returns false, no download
            // starts, but the selection is still reset below.
            if (DownloadManager.getInstance().prepareDownload(this.activity, list.size())) {
                for (PhotoInfo photoInfo : list) {
                    // Null entries in the selected list are skipped.
                    if (photoInfo != null) {
                        Log.e("debug", "photoInfo.getPhotoUrl():" + photoInfo.getLocalPath());
                        DownloadLauncher.startDownload(photoInfo, this.activity);
                    }
                }
            }
            // After the download branch, whether or not any download started, the selection is
            // emptied, selection mode is switched off, the grid is redrawn and the upload bar
            // replaces the manage bar.
            this.activity.cloudAdapter.clearSelection();
            this.activity.cloudAdapter.setSelectionEnabled(false);
            this.activity.cloudAdapter.notifyDataSetChanged();
            this.activity.showUploadBar();
        } else if (this.activity.mode == 3) {
            // Mode 3 only opens the confirmation; the deletion itself starts from
            // DeletePhotosConfirmListener. Any other mode value does nothing.
            PhotoListActivity.showDeleteDialog(this.activity);
        }
    }
}
