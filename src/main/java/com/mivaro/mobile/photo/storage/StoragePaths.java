/*
 * Builds the app's camera folder path under the external storage root anew on each call.
 */
package com.mivaro.mobile.photo.storage;

import android.os.Environment;

import java.io.File;

/**
 * Folders on external storage where the app keeps its own image files.
 */
public final class StoragePaths {
    /**
     * The folder for photos taken with the camera. It is created when missing, so the camera can
     * write into it.
     */
    public static File getImageDir() {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/photovault_album/images/");
        // mkdirs also creates any missing parent folders.
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }
}
