/*
 * Scans the device's media buckets in the background behind a progress dialog and fills the local
 * album adapter. doInBackground stores its result directly in activity.albums and returns null.
 * onPostExecute dismisses the dialog and adds albums to the adapter only when it is non-null.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.os.AsyncTask;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.MediaBucketLoader;
import com.mivaro.mobile.photo.utils.ToastUtil;
import com.mivaro.mobile.photo.utils.dialog.DialogUtils;
import com.mivaro.mobile.photo.utils.dialog.LoadingDialog;

final class LocalAlbumScanTask extends AsyncTask {
    private LoadingDialog loadingDialog;
    final LocalAlbumActivity activity;

    LocalAlbumScanTask(LocalAlbumActivity localalbumactivity) {
        activity = localalbumactivity;
    }

    private Void scanLocalAlbums() {
        try {
            // If loadAllBuckets throws, activity.albums keeps whatever value it had before.
            activity.albums = MediaBucketLoader.loadAllBuckets(activity);
        } catch (Exception exception) {
            ToastUtil.showResToast(activity.context, R.string.no_sdcard);
            exception.printStackTrace();
        }
        // The task result is unused; the list reaches onPostExecute through activity.albums.
        return null;
    }

    protected final Object doInBackground(Object params[]) {
        return scanLocalAlbums();
    }

    protected final void onPostExecute(Object obj) {
        loadingDialog.dismiss();
        if(activity.albums != null)
        {
            activity.albumAdapter.addAll(activity.albums);
            activity.albumAdapter.notifyDataSetChanged();
        }
    }

    protected final void onPreExecute() {
        // The dialog is created in onPreExecute on the UI thread, then dismissed in onPostExecute.
        loadingDialog = DialogUtils.createProgressDialog(activity.context, R.string.loading);
        loadingDialog.show();
    }
}
