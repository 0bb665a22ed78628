/*
 * Loads every picture for the jigsaw screen off the UI thread, from local files or through the
 * cloud image loader depending on activity.type, with each picture bounded to 480 by 640. The
 * finished list goes to both the template view and the free jigsaw view, and the free view also
 * gets the background. Loading is all or nothing, so a single failed picture discards the whole
 * list.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.BitmapUtils;
import com.mivaro.mobile.photo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步图片加载
 */
final class JigSawImageLoadTask extends AsyncTask<String, Integer, List<Bitmap>> {
    private ProgressDialog progressDialog;
    final JigSawActivity activity;

    private JigSawImageLoadTask(JigSawActivity jigSawActivity) {
        this.activity = jigSawActivity;
    }

    JigSawImageLoadTask(JigSawActivity jigSawActivity, byte marker) {
        this(jigSawActivity);
    }

    @Override
    protected final List<Bitmap> doInBackground(String... params) {
        List<Bitmap> bitmapList = new ArrayList<>();
        Bitmap bitmap = null;
        // A type other than "local" or "cloud" skips both loops and yields an empty list rather
        // than null, so no error is shown.
        if (this.activity.type.equals("local")) {
            for (int i = 0; i < this.activity.picPaths.length; i++) {
                bitmap = BitmapUtils.decodeSampledFile(this.activity.picPaths[i], 480, 640);
                // A picture that fails to load ends the task with null; onPostExecute then shows
                // an error toast and closes the activity.
                if (bitmap != null) {
                    bitmapList.add(bitmap);
                } else {
                    return null;
                }
            }
        } else if (this.activity.type.equals("cloud")) {
            for (int i = 0; i < this.activity.picPaths.length; i++) {
                // The same all-or-nothing rule as the local branch applies: one null stops the
                // task.
                bitmap = CloudPhotosApp.getInstance().getImageLoader().loadBitmap(this.activity.picPaths[i], 480, 640);
                if (bitmap != null) {
                    bitmapList.add(bitmap);
                } else {
                    return null;
                }
            }
        }
        return bitmapList;
    }

    @Override
    protected final void onPostExecute(List<Bitmap> bitmapList) {
        super.onPostExecute(bitmapList);
        if (bitmapList == null) {
            this.progressDialog.dismiss();
            ToastUtil.showToastResAsync(this.activity, R.string.read_bitmap_error);
            this.activity.finish();
            return;
        }
        // Both views receive the same list and therefore the same bitmap instances.
        this.activity.jigSawView.addPieces(bitmapList);
        this.activity.freeJigSawView.setBitmaps(bitmapList, this.activity.background);
        // The dialog closes after the views are fed; on the failure path it is closed before the
        // toast.
        this.progressDialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = ProgressDialog.show(this.activity, "加载图片", "图片加载中，请稍后...");
    }
}
