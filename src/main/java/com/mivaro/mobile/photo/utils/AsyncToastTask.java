/*
 * Background half of an async toast: it only wraps the text, context and duration in an
 * AsyncToastRunnable.
 */
package com.mivaro.mobile.photo.utils;

import android.content.Context;

/**
 * Runs on a background thread and only hands the toast to the main handler; no delay is applied.
 */
final class AsyncToastTask implements Runnable {
    private final String message;
    private final Context context;
    private final int duration;

    AsyncToastTask(Context context, String message, int duration) {
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public final void run() {
        // Posting returns at once; the toast is made and shown later on the main thread.
        ToastUtil.mainHandler.post(new AsyncToastRunnable(this, context, message, duration));
    }
}
