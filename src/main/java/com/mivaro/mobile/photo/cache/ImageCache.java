/*
 * Keeps network images in two tiers, both keyed by URL: decoded bitmaps in a BitmapLruCache, and
 * downloaded files in one folder with hashed names. The loaders read and fill the memory tier
 * through getBitmap and putBitmap. getFile only names the file, so downloading and decoding are
 * left to the caller. create picks the folder once; clear empties both tiers and clearCache
 * empties only memory.
 */
package com.mivaro.mobile.photo.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Bitmap cache of the network images: decoded bitmaps in memory, downloaded files in a folder
 * under the app's cache directory, both keyed by the image URL.
 */
public final class ImageCache {
    private final BitmapLruCache memoryCache;
    private final File diskCacheDir;

    private ImageCache(File diskCacheDir) {
        // An eighth of the heap for decoded bitmaps.
        this.memoryCache = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 8));
        this.diskCacheDir = diskCacheDir;
    }

    /**
     * The files go to CacheDirectory/name, or to the app's internal cache folder when no
     * external storage is mounted.
     */
    public static ImageCache create(Context context, String name) {
        File dir;
        // The shared cache folder is used only when an external volume is mounted; otherwise the
        // files stay in internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = new File(CacheDirectory.getCacheDir(), name);
        } else {
            dir = new File(context.getCacheDir(), name);
        }
        // The folder is made now and the result is ignored; getFile makes it again if it has gone
        // missing.
        dir.mkdirs();
        return new ImageCache(dir);
    }

    public final Bitmap getBitmap(String url) {
        return (Bitmap) memoryCache.get(url);
    }

    public final void putBitmap(String url, Bitmap bitmap) {
        // A second put for the same URL keeps the bitmap that is already stored.
        if (memoryCache.get(url) == null) {
            memoryCache.put(url, bitmap);
        }
    }

    /**
     * The file that holds (or will hold) the downloaded image of url.
     */
    public final File getFile(String url) {
        // Recreates the folder if it was removed after create, so that a download can write into
        // it.
        diskCacheDir.mkdirs();
        return new File(diskCacheDir, hashKey(url));
    }

    /**
     * Empties the memory cache.
     */
    public final void clearCache() {
        memoryCache.evictAll();
    }

    /**
     * Empties the memory cache and deletes the downloaded files.
     */
    public final void clear() {
        memoryCache.evictAll();
        // listFiles gives null when the folder is missing or unreadable; in that case there is
        // nothing to delete.
        File[] files = diskCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * The MD5 digest is read as a positive number and written in hex, so one URL always gives the
     * same file name. BigInteger drops leading zero digits. Without MD5, the decimal hashCode is
     * used instead.
     */
    private static String hashKey(String url) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return new BigInteger(1, digest.digest(url.getBytes())).toString(16);
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        }
    }
}
