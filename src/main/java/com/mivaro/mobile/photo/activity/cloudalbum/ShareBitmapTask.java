/*
 * Downloads one image through the app's image loader, then shares a message with it. The params
 * must be a String array whose index 0 is the URL and index 1 is the message.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mivaro.mobile.photo.utils.CommonUtils;

final class ShareBitmapTask extends AsyncTask {
    private String message;
    final CloudAlbumActivity activity;

    ShareBitmapTask(CloudAlbumActivity cloudalbumactivity) {
        activity = cloudalbumactivity;
    }

    protected final Object doInBackground(Object params[]) {
        String[] strings = (String[])params;
        // The message is kept in a field because onPostExecute receives only the bitmap.
        message = strings[1];
        return activity.photosApp.getImageLoader().loadBitmap(strings[0]);
    }

    protected final void onPostExecute(Object obj) {
        Bitmap bitmap = (Bitmap)obj;
        // When loadBitmap yields null, the message is still shared, with a null image.
        if(bitmap != null)
            CommonUtils.shareImage(activity, message, bitmap);
        else
            CommonUtils.shareImage(activity, message, null);
    }
}
