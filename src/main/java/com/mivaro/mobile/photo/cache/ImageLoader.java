/*
 * Loads images for views asynchronously. loadImage records the URL as the view's latest request,
 * then either shows a cached bitmap at once or submits an ImageLoadTask to a thread pool. That
 * task posts an ImageDisplayTask back through this handler. Both tasks check isPending, so a load
 * that finishes for a view since given another URL is dropped. imageCache must be set before the
 * first loadImage call.
 */
package com.mivaro.mobile.photo.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mivaro.mobile.photo.utils.view.MyImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Network image loader. The bitmaps are loaded on a thread pool and set on the views on the main
 * thread; subclasses say how a URL becomes a bitmap.
 */
public abstract class ImageLoader extends Handler {
    protected ImageCache imageCache;
    /**
     * At most five loads run at once; the rest wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(5);
    /** The last URL asked for each view, so that a recycled view only shows its latest image. */
    private final Map<View, String> pendingUrls = Collections.synchronizedMap(new WeakHashMap<View, String>());

    protected ImageLoader(Context context) {
        // Runnables posted here run on the main thread, where views may be changed.
        super(context.getMainLooper());
    }

    public final void setImageCache(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    /**
     * Blocking; returns null when the image cannot be loaded.
     */
    public abstract Bitmap loadBitmap(String url);

    /**
     * Blocking; the bitmap is sampled down to about reqWidth x reqHeight. Null on failure.
     */
    public abstract Bitmap loadBitmap(String url, int reqWidth, int reqHeight);

    /**
     * Same as the first loadImage.
     */
    public final void displayImage(String url, ImageView target, int defaultResId) {
        loadImage(url, target, defaultResId);
    }

    /**
     * Shows defaultResId until the image of url is loaded.
     */
    public final void loadImage(String url, ImageView target, int defaultResId) {
        // Recorded first, even for an empty URL, so any load still in flight for this view is
        // dropped.
        pendingUrls.put(target, url);
        if (TextUtils.isEmpty(url)) {
            target.setImageResource(defaultResId);
            return;
        }
        // Needs setImageCache to have been called, or this dereferences null.
        Bitmap cached = imageCache.getBitmap(url);
        if (cached != null) {
            target.setImageBitmap(cached);
        } else {
            // A recycled view shows the default, not its previous image, until the new bitmap
            // arrives.
            target.setImageResource(defaultResId);
            executor.submit(new ImageLoadTask(this, url, target, null));
        }
    }

    /**
     * Shows progressBar while the image of url is loaded.
     */
    public final void loadImage(String url, MyImageView target, ProgressBar progressBar) {
        // There is no empty-URL check here; the URL is used as given.
        pendingUrls.put(target, url);
        Bitmap cached = imageCache.getBitmap(url);
        if (cached != null) {
            progressBar.setVisibility(View.GONE);
            target.setImageBitmap(cached);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            executor.submit(new ImageLoadTask(this, url, target, progressBar));
        }
    }

    /**
     * Called from pool threads and from the main thread, which is why the map is synchronized. A
     * view with no entry is never pending.
     */
    final boolean isPending(View target, String url) {
        return url.equals(pendingUrls.get(target));
    }
}
