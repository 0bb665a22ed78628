/*
 * Loads local image files into ImageViews, first checking a byte-bounded LRU memory cache. On a
 * miss, it submits a LoadTask to a thread pool. The LoadTask decodes the file at reqWidth by
 * reqHeight and posts a DisplayTask back through this Handler. The finished bitmap is then written
 * to the shared cache.
 */
package com.mivaro.mobile.photo.cache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * As a Handler, this class delivers DisplayTask to the thread whose looper it was created on,
 * which must be the thread allowed to touch the views.
 */
public final class LocalImageLoader extends Handler {
    private ExecutorService executor;
    int reqHeight;
    int reqWidth;
    LruCache memoryCache;

    public LocalImageLoader(int reqWidth, int reqHeight) {
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.memoryCache = new BitmapLruCache(this);
        // Up to ten files can be decoded at once, and further requests wait in the pool's queue.
        this.executor = Executors.newFixedThreadPool(10);
    }
    
    public static int getBitmapSize(Bitmap bitmap) {
        // The size is in bytes; for example, a 100 x 50 ARGB_8888 bitmap has 400 row bytes, giving
        // 400 * 50 = 20000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public final void clearCache() {
        this.memoryCache.evictAll();
    }

    public final void loadImage(Object key, ImageView target) {
        Bitmap cached = null;
        // the cache is keyed by the string form, the loader gets the original key
        String cacheKey = key + "";
        if (this.memoryCache != null) {
            cached = ((Bitmap)this.memoryCache.get(cacheKey));
        }
        Log.i("LocalMemoryCache", "cache:" + cached);
        if (cached != null) {
            // A cache hit is shown at once on the calling thread, with no task submitted.
            target.setImageBitmap(cached);
        } else {
            // Nothing stops a second request for the same view or key, so several tasks may decode
            // the same file.
            this.executor.submit(new LoadTask(this, key, target));
        }
    }
}
