/*
 * Main-thread step of an image load: it shows the loaded bitmap on the view, but only if the view
 * still waits for that URL.
 */
package com.mivaro.mobile.photo.cache;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

final class ImageDisplayTask implements Runnable {
    private final ImageLoader owner;
    private final String url;
    private final ImageView target;
    private final ProgressBar progressBar;
    private final Bitmap bitmap;

    ImageDisplayTask(ImageLoader owner, String url, ImageView target, ProgressBar progressBar, Bitmap bitmap) {
        this.owner = owner;
        this.url = url;
        this.target = target;
        this.progressBar = progressBar;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // The view may have been given another URL while this one loaded.
        if (!this.owner.isPending(this.target, this.url)) {
            return;
        }
        // The progress bar is hidden even when the load failed.
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
        // On a null bitmap the view keeps whatever it already shows.
        if (this.bitmap != null) {
            this.target.setImageBitmap(this.bitmap);
        }
    }
}
