/*
 * Asks the server to make a photo an album's cover and shows a loading dialog while the call runs.
 * It takes three strings and passes them to setAlbumCover in order; fewer than three throws.
 * Success shows a toast. Failure shows the server message, after opening the logon screen for the
 * session error key.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.utils.ToastUtil;

final class SetCoverTask extends AsyncTask<String, Void, ApiResponse> {
    final PhotoDetailsActivity activity;

    private SetCoverTask(PhotoDetailsActivity photoDetailsActivity) {
        super();
        this.activity = photoDetailsActivity;
    }

    /**
     * This is the only constructor reachable from outside the class; the byte argument is ignored.
     */
    SetCoverTask(PhotoDetailsActivity photoDetailsActivity, byte unused) {
        this(photoDetailsActivity);
    }

    @Override
    protected final void onPreExecute() {
        PhotoDetailsActivity.showLoadingDialog(this.activity, R.string.set_cover_loading);
    }

    @Override
    protected final ApiResponse doInBackground(String... params) {
        // params[0], params[1] and params[2] are passed through unchanged, and setAlbumCover
        // defines what each one means.
        return this.activity.photosApp.getPhotoApi().setAlbumCover(params[0], params[1], params[2]);
    }

    @Override
    protected final void onPostExecute(ApiResponse apiResponse) {
        this.activity.loadingDialog.dismiss();
        // Code 0 is success; nothing else on the screen changes.
        if (apiResponse.getCode() == 0) {
            ToastUtil.showToastAsync(this.activity, "设置封面成功");
        } else {
            if (apiResponse.getCode() == 1 && "pan_interceptor_0000_e".equals(apiResponse.getMessageKey())) {
                Intent intent = new Intent(this.activity, LogonActivity.class);
                this.activity.startActivity(intent);
            }
            ToastUtil.showToastAsync(this.activity, apiResponse.getMessage());
        }
    }
}
