/*
 * Decodes one image file off the UI thread, using the sizes set on the owning loader. It hands the
 * bitmap to DisplayTask through the loader's Handler and stores the bitmap in the shared memory
 * cache.
 */
package com.mivaro.mobile.photo.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mivaro.mobile.photo.utils.BitmapUtils;

final class LoadTask implements Runnable {
    private final Object key;
    private final ImageView target;
    final LocalImageLoader owner;

    LoadTask(LocalImageLoader owner, Object key, ImageView target) {
        this.owner = owner;
        this.key = key;
        this.target = target;
    }

    @Override
    public final void run() {
        Bitmap bmp = null;
        if (this.key != null) {
            // The key is cast to String, so only file-path strings can be decoded. The owner's
            // width and height decide how far the image is downsampled.
            bmp = BitmapUtils.decodeSampledFile((String)key, this.owner.reqWidth, this.owner.reqHeight);
        }
        if (bmp != null && this.target != null) {
            // The display is queued before caching, so the view is updated even if the cache write
            // is skipped.
            this.owner.post(new DisplayTask(this, this.target, bmp));
            String key = (String) this.key;
            if (key != null && bmp != null && this.owner.memoryCache != null) {
                // Another task may have decoded the same path meanwhile; the existing entry is
                // kept rather than replaced.
                if (this.owner.memoryCache.get(key) == null) {
                    this.owner.memoryCache.put(key, bmp);
                }
            }
        }
    }
}
