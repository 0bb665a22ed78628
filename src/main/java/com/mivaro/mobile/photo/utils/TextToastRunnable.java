/*
 * Shows a fixed text as a short toast when run, and ToastUtil.showToast hands it to the activity's
 * UI thread. It never touches currentToast.
 */
package com.mivaro.mobile.photo.utils;

import android.content.Context;
import android.widget.Toast;

final class TextToastRunnable implements Runnable {
    private final String message;
    private final Context context;

    TextToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
