/*
 * Loads the picture to edit from a file or through the cloud image loader, bounded by the
 * activity's maxWidth and maxHeight. A loaded bitmap is stored in the shared BitmapUtils instance
 * and shown; a null result shows an error toast and closes the screen.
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
 * 图片编辑异步加载图片
 */
final class ModifyPicImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
    private ProgressDialog progressDialog;
    final ModifyPicMainActivity activity;

    private ModifyPicImageLoadTask(ModifyPicMainActivity modifyPicMainActivity) {
        this.activity = modifyPicMainActivity;
    }

    ModifyPicImageLoadTask(ModifyPicMainActivity modifyPicMainActivity, byte marker) {
        this(modifyPicMainActivity);
    }

    @Override
    protected final Bitmap doInBackground(String... params) {
        String picPath = params[0];
        // params[1] is the source type; any value other than "local" or "cloud" leaves bitmap null
        // and takes the error path.
        String mode = params[1];
        Bitmap bitmap = null;
        if (mode.equals("local")) {
            bitmap = BitmapUtils.decodeSampledFile(picPath, this.activity.maxWidth, this.activity.maxHeight);
        } else if (mode.equals("cloud")) {
            bitmap = CloudPhotosApp.getInstance().getImageLoader().loadBitmap(picPath, this.activity.maxWidth, this.activity.maxHeight);
        }
        return bitmap;
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            this.progressDialog.dismiss();
            // This shared bitmap is the original that the effect and frame listeners copy before
            // each change, so their edits start from it.
            BitmapUtils.getInstance().setBitmap(bitmap);
            this.activity.imageView.setImageBitmap(bitmap);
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
