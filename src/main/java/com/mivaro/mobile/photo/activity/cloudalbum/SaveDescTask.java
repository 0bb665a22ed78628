/*
 * Sends the edited description of one photo to the server and shows the loading dialog while the
 * call runs. On success it returns the new text under "picDesc" with result code 1 and closes the
 * screen. On failure it toasts the server message, opening the logon screen first for the session
 * error key.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.api.PhotoApi;
import com.mivaro.mobile.photo.utils.ToastUtil;

/**
 * 描述保存任务
 */
final class SaveDescTask extends AsyncTask<Void, Void, ApiResponse> {
    final ModifyPicDescActivity activity;

    SaveDescTask(ModifyPicDescActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        this.activity.loadingDialog.show();
    }

    @Override
    protected final ApiResponse doInBackground(Void... params) {
        PhotoApi photoApi = this.activity.photosApp.getPhotoApi();
        this.activity.photosApp.getSessionToken();
        return photoApi.modifyPhotoDesc(this.activity.picId, ModifyPicDescActivity.getInputDesc(this.activity));
    }

    @Override
    protected final void onPostExecute(ApiResponse response) {
        this.activity.loadingDialog.dismiss();
        // Code 0 is success; any other code keeps the editor open.
        if (response.getCode() == 0) {
            ToastUtil.showToastAsync(this.activity, "修改成功");
            Intent intent = new Intent();
            // The input is read again at this point, so the result carries whatever the field
            // holds now.
            intent.putExtra("picDesc", ModifyPicDescActivity.getInputDesc(this.activity));
            // Result code 1 with the picDesc extra is what the caller receives.
            this.activity.setResult(1, intent);
            this.activity.finish();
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
