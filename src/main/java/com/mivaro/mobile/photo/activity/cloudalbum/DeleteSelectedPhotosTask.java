/*
 * Deletes all selected photos on the list screen in one server call. It passes the adapter's
 * joined id string to the same deletePhoto API used for a single photo. On success it reloads the
 * list and shows the upload bar. On failure it toasts the server message, opening the logon screen
 * first for the session error key.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.utils.ToastUtil;

/**
 * 批量删除照片
 */
final class DeleteSelectedPhotosTask extends AsyncTask<Void, Void, ApiResponse> {
    final PhotoListActivity activity;
    private String picIds;

    public DeleteSelectedPhotosTask(PhotoListActivity activity, String picIds) {
        super();
        this.activity = activity;
        this.picIds = picIds;
    }

    /**
     * No loading dialog is shown for a bulk delete.
     */
    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final ApiResponse doInBackground(Void... params) {
        Log.e("debug", "Delete mPicIds:" + this.picIds);
        // The whole id string goes to the server as a single argument; it is not split into one
        // call per photo.
        return this.activity.photosApp.getPhotoApi().deletePhoto(this.activity.photosApp.getSessionToken(), this.picIds);
    }

    @Override
    protected final void onPostExecute(ApiResponse response) {
        if (response.getCode() == 0) {
            ToastUtil.showToastAsync(this.activity, "删除成功");
            // The list is reloaded through refreshData; items are not removed locally.
            this.activity.refreshData();
            this.activity.showUploadBar();
        } else {
            // Code 1 with this key opens the logon screen before the error toast.
            if (response.getCode() == 1 && "pan_interceptor_0000_e".equals(response.getMessageKey())) {
                Intent loginIntent = new Intent(this.activity, LogonActivity.class);
                this.activity.startActivity(loginIntent);
            }
            ToastUtil.showToastAsync(this.activity, response.getMessage());
        }
    }
}
