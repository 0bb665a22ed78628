/*
 * Runs one image filter off the UI thread while a progress dialog is shown. Input arrives as a
 * PixelBuffer and an ImageFilter, and the filtered pixels are written back into a bitmap. On the
 * UI thread that bitmap becomes activity.bitmap and the preview.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mivaro.mobile.photo.utils.image.PixelBuffer;
import com.mivaro.mobile.photo.utils.filter.ImageFilter;

/**
 * 异步效果处理
 */
final class EffectApplyTask extends AsyncTask<Object, Integer, Object> {
    private ProgressDialog progressDialog;
    final EffectHandleActivity activity;

    private EffectApplyTask(EffectHandleActivity effectHandleActivity) {
        this.activity = effectHandleActivity;
    }

    EffectApplyTask(EffectHandleActivity effectHandleActivity, byte marker) {
        this(effectHandleActivity);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The order of the params is fixed by EffectSelectListener: index 0 is the pixel buffer
        // and index 1 is the filter.
        PixelBuffer pixels = (PixelBuffer) params[0];
        PixelBuffer result = ((ImageFilter) params[1]).apply(pixels);
        // copyToBitmap runs before getBitmap so the returned bitmap holds the filtered pixels.
        result.copyToBitmap();
        return result.getBitmap();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap resultBitmap = (Bitmap) result;
        this.activity.bitmap = resultBitmap;
        this.activity.previewImage.setImageBitmap(this.activity.bitmap);
        // The dialog created in onPreExecute is closed only here, after the preview is set.
        this.progressDialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = ProgressDialog.show(this.activity, "图片特效", "图片处理中,请稍后...");
    }
}
