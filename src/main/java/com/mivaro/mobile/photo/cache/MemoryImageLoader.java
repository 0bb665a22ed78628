/*
 * Turns a URL into a bitmap in three steps: the memory cache, then the file in the cache folder,
 * and last a download into that file. The one-argument loadBitmap, used by ImageLoadTask, decodes
 * at maxImageSize and stores the result in memory. The sized variant always decodes from the file
 * and stores nothing. Downloads go to a per-thread temporary file, which is renamed into place
 * only when it is complete.
 */
package com.mivaro.mobile.photo.cache;

import android.graphics.Bitmap;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.utils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's image loader: it downloads each image once into the image cache's folder, decodes it
 * no larger than maxImageSize on either side and keeps the decoded bitmap in memory.
 */
public final class MemoryImageLoader extends ImageLoader {
    private final int maxImageSize;

    public MemoryImageLoader(CloudPhotosApp app, int maxImageSize) {
        super(app);
        this.maxImageSize = maxImageSize;
    }

    @Override
    public final Bitmap loadBitmap(String url) {
        // A memory hit needs no file access.
        Bitmap bitmap = imageCache.getBitmap(url);
        if (bitmap == null) {
            // Bounds the bitmap to maxImageSize on each side; BitmapUtils does the sampling.
            bitmap = loadBitmap(url, maxImageSize, maxImageSize);
            if (bitmap != null) {
                // A failed load is not cached, so the next request tries again.
                imageCache.putBitmap(url, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * The sized bitmap is not kept in memory: the callers edit it.
     */
    @Override
    public final Bitmap loadBitmap(String url, int reqWidth, int reqHeight) {
        File file = imageCache.getFile(url);
        // An existing file is reused without a new request; only a missing file is downloaded.
        if (!file.exists() && !download(url, file)) {
            return null;
        }
        return BitmapUtils.decodeSampledFile(file.getPath(), reqWidth, reqHeight);
    }

    /**
     * Writes to a file of this thread first, so that no other thread reads a half-written image.
     */
    private static boolean download(String url, File file) {
        // The thread id suffix keeps two threads that fetch the same URL from writing to one file.
        File part = new File(file.getPath() + "." + Thread.currentThread().getId());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and each read wait at most 15 seconds before an IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 counts as failure and writes no file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            // The rename's result is the return value; the image appears under its final name only
            // when the download is complete.
            return part.renameTo(file);
        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is removed, so a later attempt starts fresh.
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
