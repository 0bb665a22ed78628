/*
 * Loads a photo's bitmap in the background and then passes it, with a share text, to the share
 * helper. A loading dialog is shown while the load runs.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.CommonUtils;

/**
 * Loads an image for sharing. params[0] goes to the image loader and params[1] is the share text;
 * fewer than two strings throws.
 */
final class LoadBitmapTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible to the main thread there.
     */
    private String shareText;
    final PhotoDetailsActivity activity;

    private LoadBitmapTask(PhotoDetailsActivity photoDetailsActivity) {
        super();
        this.activity = photoDetailsActivity;
    }

    /**
     * This is the only constructor reachable from outside the class; the byte argument is ignored.
     */
    LoadBitmapTask(PhotoDetailsActivity photoDetailsActivity, byte unused) {
        this(photoDetailsActivity);
    }

    @Override
    protected final void onPreExecute() {
        PhotoDetailsActivity.showLoadingDialog(this.activity, R.string.loading);
    }

    @Override
    protected final Bitmap doInBackground(String... params) {
        this.shareText = params[1];
        return this.activity.photosApp.getImageLoader().loadBitmap(params[0]);
    }

    @Override
    protected final void onPostExecute(Bitmap result) {
        this.activity.loadingDialog.dismiss();
        // Both branches call shareImage, so a failed load still shares the text, with a null
        // image.
        if (result != null) {
            CommonUtils.shareImage(this.activity, this.shareText, result);
        } else {
            CommonUtils.shareImage(this.activity, this.shareText, null);
        }
    }
}
