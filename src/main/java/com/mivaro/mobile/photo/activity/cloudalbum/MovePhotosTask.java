/*
 * Moves the selected photos to another album in one server call carrying the joined photo ids and
 * the target album id. A loading dialog is shown for the duration of the call. On success it
 * toasts, reloads the list and shows the upload bar. On failure it toasts the server message,
 * opening the logon screen first for the session error key.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.utils.ToastUtil;

/**
 * 移动照片
 */
final class MovePhotosTask extends AsyncTask<Void, Void, ApiResponse> {
    final PhotoListActivity activity;
    private String picIds;
    private String albumId;

    public MovePhotosTask(PhotoListActivity activity, String picIds, String albumId) {
        super();
        this.activity = activity;
        this.picIds = picIds;
        this.albumId = albumId;
    }

    @Override
    protected final void onPreExecute() {
        // The list screen's own loadingDialog is shown directly; the details tasks go through
        // showLoadingDialog instead.
        this.activity.loadingDialog.show();
    }

    @Override
    protected final ApiResponse doInBackground(Void... params) {
        Log.e("debug", "mPicIds:" + this.picIds);
        // All ids travel in one string with one target album.
        return this.activity.photosApp.getPhotoApi().movePhoto(this.activity.photosApp.getSessionToken(), this.picIds, this.albumId);
    }

    @Override
    protected final void onPostExecute(ApiResponse response) {
        this.activity.loadingDialog.dismiss();
        // Code 0 is success; the list is reloaded rather than edited in place.
        if (response.getCode() == 0) {
            ToastUtil.showToastAsync(this.activity, "移动成功");
            this.activity.refreshData();
            this.activity.showUploadBar();
        } else {
            // Code 1 with this key sends the user to logon before the error toast.
            if (response.getCode() == 1 && "pan_interceptor_0000_e".equals(response.getMessageKey())) {
                Intent loginIntent = new Intent(this.activity, LogonActivity.class);
                this.activity.startActivity(loginIntent);
            }
            ToastUtil.showToastAsync(this.activity, response.getMessage());
        }
    }
}
