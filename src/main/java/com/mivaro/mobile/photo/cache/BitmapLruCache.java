/*
 * Bounds the in-memory bitmap cache by total pixel bytes rather than by entry count, using
 * LocalImageLoader.getBitmapSize to weigh each value.
 */
package com.mivaro.mobile.photo.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache {
    final LocalImageLoader owner;

    BitmapLruCache(LocalImageLoader owner) {
        // Because sizeOf returns bytes, this limit is 4 MiB of bitmap data.
        super(4194304);
        this.owner = owner;
    }

    BitmapLruCache(int maxSize) {
        super(maxSize);
        this.owner = null;
    }

    @Override
    protected final int sizeOf(Object key, Object value) {
        return LocalImageLoader.getBitmapSize((Bitmap)value);
    }
}
