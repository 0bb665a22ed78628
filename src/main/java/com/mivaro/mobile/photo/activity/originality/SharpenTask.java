/*
 * Sharpens a bitmap off the UI thread with a strength taken from the seek bar. It then makes the
 * result activity.bitmap and shows it in the editor's image view.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mivaro.mobile.photo.utils.image.PixelBuffer;
import com.mivaro.mobile.photo.utils.filter.SharpenFilter;

/**
 * 锐化图片异步效果处理
 */
final class SharpenTask extends AsyncTask<Object, Integer, Object> {
    private ProgressDialog progressDialog;
    final EditPicMainActivity activity;

    private SharpenTask(EditPicMainActivity editPicMainActivity) {
        this.activity = editPicMainActivity;
    }

    SharpenTask(EditPicMainActivity editPicMainActivity, byte marker) {
        this(editPicMainActivity);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The order of the params comes from EditPicSeekBarListener: index 0 is the snapshot
        // bitmap and index 1 is the seek bar progress.
        Bitmap sharpBitmap = (Bitmap) params[0];
        int progress = ((Integer) params[1]).intValue();
        // This is integer division, so progress 60 gives radius 2 and any progress below 25 gives
        // 0.
        int radius = progress / 25;
        // A radius of 0 skips the filter and returns the input bitmap unchanged.
        if (radius > 0) {
            PixelBuffer pixels = new PixelBuffer(sharpBitmap);
            PixelBuffer sharpened = new SharpenFilter(radius).apply(pixels);
            // The filtered pixels are written back before getBitmap so the returned bitmap shows
            // them.
            sharpened.copyToBitmap();
            sharpBitmap = sharpened.getBitmap();
        }
        return sharpBitmap;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap resultBitmap = (Bitmap) result;
        this.activity.bitmap = resultBitmap;
        this.activity.picImage.setImageBitmap(this.activity.bitmap);
        this.progressDialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = ProgressDialog.show(this.activity, "图片锐化", "图片处理中,请稍后...");
    }
}
