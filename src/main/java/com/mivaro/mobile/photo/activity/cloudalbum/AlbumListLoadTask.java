/*
 * Loads the signed-in user's cloud albums in the background and fills LocalPhotoActivity's album
 * list with them. onPreExecute shows a loading dialog, doInBackground calls the photo API with the
 * session token, and onPostExecute dismisses the dialog, rebuilds the list and makes the first
 * kept album the upload target. A non-zero result code is shown as a toast, and code 1 with the
 * "unlogin" key also opens the login screen.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.model.AlbumInfo;
import com.mivaro.mobile.photo.utils.ToastUtil;
import com.mivaro.mobile.photo.utils.dialog.DialogUtils;
import com.mivaro.mobile.photo.utils.dialog.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AlbumListLoadTask extends AsyncTask<Object, Object, Object> {
    final LocalPhotoActivity activity;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, which AsyncTask runs in that order
     * on the UI thread.
     */
    private LoadingDialog loadingDialog;

    private AlbumListLoadTask(LocalPhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored and only delegates to the private constructor.
     */
    AlbumListLoadTask(LocalPhotoActivity activity, byte unused) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return this.activity.photosApp.getPhotoApi().listAlbums(CloudPhotosApp.getInstance().getSessionToken());
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse res = (ApiResponse) result;
        super.onPostExecute(res);
        this.loadingDialog.dismiss();
        if (res.getCode() == 0) {
            // Cleared before parsing so a reload replaces the list; if parsing throws midway, the
            // albums added before the failure stay.
            this.activity.albums.clear();
            JSONObject data = res.getData();
            try {
                JSONArray array = data.getJSONArray("files");
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    AlbumInfo album = new AlbumInfo(array.getJSONObject(i));
                    // Drops only albums with privacy 3 and no photos: privacy 3 with 5 photos, or
                    // privacy 1 with 0 photos, are both kept.
                    if (album.getPrivacy() != 3 || album.getPhotoCount() != 0) {
                        this.activity.albums.add(album);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (this.activity.albums.size() > 0) {
                AlbumInfo firstAlbum = (AlbumInfo) this.activity.albums.get(0);
                if (firstAlbum != null) {
                    this.activity.albumId = firstAlbum.getAlbumId();
                    this.activity.albumNameText.setText(firstAlbum.getAlbumName());
                    Log.e("debug", "mAlbumId::::::" + this.activity.albumId);
                    Log.e("debug", "mAlbumName::::" + firstAlbum.getAlbumName());
                    return;
                }
                return;
            }
            return;
        }
        // Every non-zero code reaches the toast below, whether or not the login screen was opened.
        if (res.getCode() == 1 && "unlogin".equals(res.getMessageKey())) {
            this.activity.context.startActivity(new Intent(this.activity.context, LogonActivity.class));
        }
        ToastUtil.showToastAsync(this.activity.context, res.getMessage());
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.loadingDialog = DialogUtils.createProgressDialog(this.activity.context, R.string.loading);
        this.loadingDialog.show();
    }
}
