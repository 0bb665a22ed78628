/*
 * Pool-thread step of an image load: it loads the bitmap through the owner and posts an
 * ImageDisplayTask to the owner's main-thread handler.
 */
package com.mivaro.mobile.photo.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ProgressBar;

final class ImageLoadTask implements Runnable {
    private final ImageLoader owner;
    private final String url;
    private final ImageView target;
    private final ProgressBar progressBar;

    ImageLoadTask(ImageLoader owner, String url, ImageView target, ProgressBar progressBar) {
        this.owner = owner;
        this.url = url;
        this.target = target;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        // A view rebound to another URL before this task ran needs no download.
        if (!this.owner.isPending(this.target, this.url)) {
            return;
        }
        // Blocking call; it gives null when the load fails, and the display task handles that
        // case.
        Bitmap bmp = this.owner.loadBitmap(this.url);
        this.owner.post(new ImageDisplayTask(this.owner, this.url, this.target, this.progressBar, bmp));
    }
}
