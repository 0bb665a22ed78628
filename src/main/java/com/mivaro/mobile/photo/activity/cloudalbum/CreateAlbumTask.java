/*
 * Creates a cloud album in the background behind a progress dialog. The constructor casts the
 * context to CloudAlbumActivity, so only that activity may create the task. doInBackground sends
 * the session token, the name and the current user's id. On code 0 it reloads the whole list
 * through loadAlbums. On any other code it toasts the server message, and for an expired session
 * it first opens the logon screen.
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

public final class CreateAlbumTask extends AsyncTask {
    private CloudAlbumActivity activity;
    private String albumName;
    private CloudPhotosApp app;
    private LoadingDialog loadingDialog;

    public CreateAlbumTask(Context context, String albumName) {
        activity = (CloudAlbumActivity) context;
        // The dialog is built in the constructor, so the task must be created on the UI thread.
        loadingDialog = DialogUtils.createProgressDialog(context, R.string.create_loading);
        app = CloudPhotosApp.getInstance();
        this.albumName = albumName;
    }

    protected final Object doInBackground(Object params[]) {
        // getUserInfo() is dereferenced on the worker thread, so user info must be set before the
        // task runs.
        return app.getPhotoApi().createAlbum(app.getSessionToken(), albumName, app.getUserInfo().getUserId());
    }

    protected final void onPostExecute(Object obj) {
        ApiResponse apiresponse = (ApiResponse)obj;
        loadingDialog.dismiss();
        if(apiresponse.getCode() == 0)
        {
            ToastUtil.showToastAsync(activity, "\u521B\u5EFA\u6210\u529F");
            // The whole list is reloaded instead of inserting locally, so the grid and albums
            // follow the server's list and its privacy filtering.
            activity.loadAlbums();
            return;
        } else
        {
            // Code 1 with this key opens the logon screen and is followed by the toast.
            if(apiresponse.getCode() == 1 && "pan_interceptor_0000_e".equals(apiresponse.getMessageKey()))
            {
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
