package com.mivaro.mobile.photo.utils;

import android.content.Context;

/**
 * Runs on a background thread and only hands the toast to the main handler; no delay is applied.
 */
final class DelayedToastTask implements Runnable {
    private final String message;
    private final Context context;
    private final int duration;

    DelayedToastTask(Context context2, String message2, int duration2) {
        context = context2;
        message = message2;
        duration = duration2;
    }

    @Override
    public final void run() {
        ToastUtil.mainHandler.post(new DelayedToastRunnable(this, context, message, duration));
    }
}
