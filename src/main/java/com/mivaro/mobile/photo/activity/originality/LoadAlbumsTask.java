/*
 * Loads the device's photo albums in the background behind a loading dialog, then fills the album
 * adapter on the UI thread. The list is stored on the activity as albumList, which
 * AlbumItemClickListener later indexes by the tapped position.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.os.AsyncTask;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.MediaBucketLoader;
import com.mivaro.mobile.photo.utils.ToastUtil;
import com.mivaro.mobile.photo.utils.dialog.DialogUtils;
import com.mivaro.mobile.photo.utils.dialog.LoadingDialog;

/**
 * 相册异步加载
 */
final class LoadAlbumsTask extends AsyncTask<Object, Integer, Void> {
    private LoadingDialog progressDialog;
    final LocalPhotoAlumActivity activity;

    LoadAlbumsTask(LocalPhotoAlumActivity localPhotoAlumActivity) {
        this.activity = localPhotoAlumActivity;
    }

    /**
     * Any exception from the loader is caught and reported with the no_sdcard message, and
     * albumList keeps its earlier value.
     */
    private Void loadAlbums() {
        try {
            this.activity.albumList = MediaBucketLoader.loadAllBuckets(this.activity);
        } catch (Exception e) {
            ToastUtil.showToastResAsync(this.activity.context, R.string.no_sdcard);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Void doInBackground(Object... params) {
        return loadAlbums();
    }

    @Override
    protected final void onPostExecute(Void result) {
        // The dismiss comes first so the dialog closes whether or not albums were found.
        this.progressDialog.dismiss();
        // The adapter is cleared and refilled only when albumList is not null, and clearing first
        // keeps entries from being added twice.
        if (this.activity.albumList != null) {
            this.activity.albumAdapter.clear();
            this.activity.albumAdapter.addAll(this.activity.albumList);
            this.activity.albumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = DialogUtils.createProgressDialog(this.activity.context, R.string.loading);
        this.progressDialog.show();
    }
}
