/*
 * Builds the path of the album cache folder under external storage.
 */
package com.mivaro.mobile.photo.cache;

import android.os.Environment;

import java.io.File;

public final class CacheDirectory {
    public static File getCacheDir() {
        return new File(Environment.getExternalStorageDirectory().getPath() + "/photovault_album/cache/");
    }
}
