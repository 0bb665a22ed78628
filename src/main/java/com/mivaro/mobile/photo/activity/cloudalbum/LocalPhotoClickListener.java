/*
 * Dispatches clicks on LocalPhotoActivity's album chooser, upload, cancel and start buttons by
 * view id. Upload enters selection mode and starts AlbumListLoadTask to fetch the target albums;
 * start queues each selected photo's path for upload to activity.albumId and then undoes the
 * visibility changes made on entering selection mode. Cancel closes the activity.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.model.MediaImage;
import com.mivaro.mobile.photo.upload.UploadUtils;
import com.mivaro.mobile.photo.utils.DownloadManager;
import com.mivaro.mobile.photo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

final class LocalPhotoClickListener implements View.OnClickListener {
    final LocalPhotoActivity activity;

    LocalPhotoClickListener(LocalPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.local_photo_album_show:
                // The album dialog is built on first use and then reused, so later clicks show the
                // same dialog.
                if (this.activity.albumDialog == null) {
                    LocalPhotoActivity.createAlbumDialog(this.activity);
                }
                this.activity.albumDialog.show();
                return;
            case R.id.local_photo_upload:
                // Selection mode needs a non-empty session token. Without one, the user gets a
                // login toast and logonRunnable is posted after 500 ms.
                if (!TextUtils.isEmpty(CloudPhotosApp.getInstance().getSessionToken())) {
                    // This block swaps the upload icon for the selection controls.
                    this.activity.uploadIcon.setVisibility(View.GONE);
                    this.activity.cancelButton.setVisibility(View.VISIBLE);
                    this.activity.startButton.setVisibility(View.VISIBLE);
                    this.activity.uploadToText.setVisibility(View.VISIBLE);
                    this.activity.albumShowLayout.setVisibility(View.VISIBLE);
                    this.activity.albumNameText.setVisibility(View.VISIBLE);
                    this.activity.photoAdapter.setSelectionMode(true);
                    this.activity.photoAdapter.notifyDataSetChanged();
                    // Each entry into selection mode reloads the album list, and that task sets
                    // the first album as the default target.
                    new AlbumListLoadTask(this.activity, (byte) 0).execute(new Void[0]);
                    return;
                }
                ToastUtil.showToastResAsync(this.activity.context, R.string.login_first);
                this.activity.handler.postDelayed(this.activity.logonRunnable, 500);
                return;
            case R.id.local_photoupload_cancel:
                this.activity.finish();
                return;
            case R.id.local_photoupload_start:
                // Start only shows a toast when no photo is selected, or when no album id is set,
                // such as when none was chosen and the album list came back empty.
                if (this.activity.photoAdapter.hasSelection()) {
                    if (TextUtils.isEmpty(this.activity.albumId)) {
                        ToastUtil.showToastResAsync(this.activity.context, R.string.select_album);
                        return;
                    }
                    List<MediaImage> photos = this.activity.photoAdapter.getSelectedPhotos();
                    // Null entries from the adapter are skipped here, so urls holds only paths of
                    // real photos, which may still be empty strings.
                    List<String> urls = new ArrayList<>();
                    for (MediaImage photo : photos) {
                        if (photo != null) {
                            urls.add(photo.getData());
                        }
                    }
                    // The uploading toast appears once for the whole batch, not once per photo.
                    if (urls.size() > 0) {
                        ToastUtil.showToastResAsync(this.activity, R.string.uploading);
                    }
                    // An empty path is skipped. Later paths are still queued.
                    for (String uploadUrl : urls) {
                        if (!TextUtils.isEmpty(uploadUrl)) {
                            Log.e("debug", "uploadUrl:" + uploadUrl);
                            // Each path is marked as waiting in DownloadManager before its upload
                            // is started.
                            DownloadManager.getInstance().addWaiting(uploadUrl);
                            UploadUtils.startUpload(uploadUrl, this.activity.albumId, this.activity.context);
                        } else {
                            continue;
                        }
                    }
                    // Selection is cleared before leaving selection mode, so the next entry starts
                    // with nothing chosen.
                    this.activity.photoAdapter.clearSelection();
                    this.activity.photoAdapter.setSelectionMode(false);
                    this.activity.photoAdapter.notifyDataSetChanged();
                    this.activity.uploadIcon.setVisibility(View.VISIBLE);
                    this.activity.cancelButton.setVisibility(View.GONE);
                    this.activity.startButton.setVisibility(View.GONE);
                    this.activity.uploadToText.setVisibility(View.GONE);
                    this.activity.albumShowLayout.setVisibility(View.GONE);
                    this.activity.albumNameText.setVisibility(View.GONE);
                    return;
                }
                ToastUtil.showToastResAsync(this.activity.context, R.string.select_photo);
                return;
            default:
                return;
        }
    }
}
