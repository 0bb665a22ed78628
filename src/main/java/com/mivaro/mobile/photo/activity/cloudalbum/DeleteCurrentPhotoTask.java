/*
 * Deletes one photo on the server from the details screen, then removes it from the gallery.
 * Before the call a loading dialog appears. The background step calls the API with the session
 * token, and the result step closes the dialog and either updates the gallery or reports the
 * error. When the last photo is removed, the screen closes with result code 1. Otherwise the
 * position moves back if it fell past the end, and the caption is refreshed.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.model.PhotoInfo;
import com.mivaro.mobile.photo.utils.ToastUtil;

/**
 * 删除照片
 */
final class DeleteCurrentPhotoTask extends AsyncTask<Void, Void, ApiResponse> {
    final PhotoDetailsActivity activity;
    private String photoId;

    public DeleteCurrentPhotoTask(PhotoDetailsActivity activity, String photoId) {
        super();
        this.activity = activity;
        this.photoId = photoId;
    }

    @Override
    protected final void onPreExecute() {
        PhotoDetailsActivity.showLoadingDialog(this.activity, R.string.delete_loading);
    }

    @Override
    protected final ApiResponse doInBackground(Void... params) {
        return this.activity.photosApp.getPhotoApi().deletePhoto(this.activity.photosApp.getSessionToken(), this.photoId);
    }

    @Override
    protected final void onPostExecute(ApiResponse response) {
        this.activity.loadingDialog.dismiss();
        // Code 0 counts as success; any other code is shown to the user as an error.
        if (response.getCode() == 0) {
            ToastUtil.showToastAsync(this.activity, "删除成功");
            // activity.position is the index of the photo on screen, kept current by
            // PhotoSelectedListener.
            this.activity.galleryAdapter.removeItem(this.activity.position);
            this.activity.galleryAdapter.notifyDataSetChanged();
            PhotoDetailsActivity.markPhotoChanged(this.activity);
            // With no photos left, result code 1 goes back to the caller and the screen closes.
            if (this.activity.galleryAdapter.getCount() <= 0) {
                this.activity.setResult(1);
                this.activity.finish();
            } else {
                // Example: with 3 photos, deleting index 2 leaves a count of 2. Since 2 - 1 < 2,
                // position becomes 1, the new last photo. Deleting index 0 of 3 keeps position 0,
                // which now shows the photo that was at index 1.
                if (this.activity.galleryAdapter.getCount() - 1 < this.activity.position) {
                    this.activity.position = this.activity.position - 1;
                }
                this.activity.descText.setText(((PhotoInfo) this.activity.galleryAdapter.getItem(this.activity.position)).getDescription());
            }
        } else {
            // Code 1 with this message key also opens the logon screen; in every error case the
            // server message is then shown as a toast.
            if (response.getCode() == 1 && "pan_interceptor_0000_e".equals(response.getMessageKey())) {
                Intent loginIntent = new Intent(this.activity, LogonActivity.class);
                this.activity.startActivity(loginIntent);
            }
            ToastUtil.showToastAsync(this.activity, response.getMessage());
        }
    }
}
