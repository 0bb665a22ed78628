/*
 * Background task that calls shareFile of the app's photo API off the main thread and discards
 * what it returns.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.os.AsyncTask;

import com.mivaro.mobile.photo.CloudPhotosApp;

/**
 * Only the first string passed to execute is read, and onPostExecute does nothing with the result.
 */
public final class ReportShareTask extends AsyncTask<String, Void, Object> {
    protected final Object doInBackground(String... params) {
        CloudPhotosApp app = CloudPhotosApp.getInstance();
        // execute must be given at least one string; with none, params[0] throws
        // ArrayIndexOutOfBoundsException.
        return app.getPhotoApi().shareFile(params[0]);
    }

    protected final void onPostExecute(Object obj) {
    }
}
