/*
 * Loads the single photo for the card maker, from a file or through the cloud image loader,
 * bounded by the activity's maxWidth and maxHeight. On success the photo goes into the card view
 * and saving is enabled; on failure an error toast is shown and the screen closes.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.BitmapUtils;
import com.mivaro.mobile.photo.utils.ToastUtil;

/**
 * 制作卡片时异步加载图片
 */
final class MakeCardImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
    private ProgressDialog progressDialog;
    final MakeCardActivity activity;

    private MakeCardImageLoadTask(MakeCardActivity makeCardActivity) {
        this.activity = makeCardActivity;
    }

    MakeCardImageLoadTask(MakeCardActivity makeCardActivity, byte marker) {
        this(makeCardActivity);
    }

    @Override
    protected final Bitmap doInBackground(String... params) {
        // The order of the params is index 0 for the path and index 1 for the source type, "local"
        // or "cloud".
        String picPath = params[0];
        String type = params[1];
        if (type.equals("local")) {
            // The result is also written to activity.bitmap from the background thread.
            this.activity.bitmap = BitmapUtils.decodeSampledFile(picPath, this.activity.maxWidth, this.activity.maxHeight);
        } else if (type.equals("cloud")) {
            this.activity.bitmap = CloudPhotosApp.getInstance().getImageLoader().loadBitmap(picPath, this.activity.maxWidth, this.activity.maxHeight);
        }
        // For any other type, activity.bitmap is returned as it already was, so that earlier value
        // decides success or failure.
        return this.activity.bitmap;
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            this.progressDialog.dismiss();
            this.activity.cardView.setPhoto(bitmap);
            // The save button is enabled only after a photo is in place.
            this.activity.saveButton.setEnabled(true);
            return;
        }
        this.progressDialog.dismiss();
        ToastUtil.showToastResAsync(this.activity, R.string.read_bitmap_error);
        this.activity.finish();
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = ProgressDialog.show(this.activity, "图片加载", "图片加载中,请稍后...");
    }
}
