/*
 * Renames one cloud album in the background behind a progress dialog. onPreExecute shows the
 * dialog. doInBackground calls updateFolder with the session token, the album id, the new name and
 * an empty string. onPostExecute dismisses the dialog on every outcome, then either updates the
 * displayed name or reports the server message.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.utils.ToastUtil;
import com.mivaro.mobile.photo.utils.dialog.DialogUtils;
import com.mivaro.mobile.photo.utils.dialog.LoadingDialog;

public final class AlbumRenameTask extends AsyncTask {
    private CloudAlbumActivity activity;
    private CloudPhotosApp app;
    private String albumId;
    private LoadingDialog loadingDialog;
    private String newName;

    public AlbumRenameTask(Context context, String albumId, String newName) {
        // The cast means the task must be given a CloudAlbumActivity; any other context throws
        // ClassCastException here.
        activity = (CloudAlbumActivity) context;
        // The dialog is built in the constructor, so the task has to be created on the UI thread.
        loadingDialog = DialogUtils.createProgressDialog(context, R.string.modify_loading);
        app = CloudPhotosApp.getInstance();
        this.albumId = albumId;
        this.newName = newName;
    }

    protected final Object doInBackground(Object params[]) {
        return app.getPhotoApi().updateFolder(app.getSessionToken(), albumId, newName, "");
    }

    protected final void onPostExecute(Object object) {
        ApiResponse apiresponse = (ApiResponse) object;
        loadingDialog.dismiss();
        // On success only the new name is handed to updateAlbumName; the album id is not passed
        // along.
        if (apiresponse.getCode() == 0) {
            ToastUtil.showToastAsync(activity, "\u4FEE\u6539\u6210\u529F");
            activity.updateAlbumName(newName);
            return;
        } else {
            // An expired-session reply (code 1 with this key) opens the logon screen and is still
            // followed by the toast below.
            if (apiresponse.getCode() == 1 && "pan_interceptor_0000_e".equals(apiresponse.getMessageKey())) {
                Intent intent = new Intent(activity, LogonActivity.class);
                activity.startActivity(intent);
            }
            ToastUtil.showToastAsync(activity, apiresponse.getMessage());
            return;
        }
    }

    protected final void onPreExecute() {
        loadingDialog.show();
    }
}
