/*
 * Runs on the main looper after ResToastTask posts it, and shows a string-resource toast of the
 * given duration after cancelling the toast ToastUtil last recorded.
 */
package com.mivaro.mobile.photo.utils;

import android.content.Context;
import android.widget.Toast;

final class ResToastRunnable implements Runnable {
    final ResToastTask parentTask;
    private final int resId;
    private final Context context;
    private final int duration;

    ResToastRunnable(ResToastTask parentTask, Context context, int resId, int duration) {
        this.parentTask = parentTask;
        this.context = context;
        this.resId = resId;
        this.duration = duration;
    }

    @Override
    public final void run() {
        // Shares toastLock and currentToast with AsyncToastRunnable, so resource-based and
        // text-based async toasts cancel each other.
        synchronized (ToastUtil.toastLock) {
            if (ToastUtil.currentToast != null) {
                ToastUtil.currentToast.cancel();
            }

            // Recording the new toast under the same lock lets the next async toast cancel it in
            // turn.
            ToastUtil.currentToast = Toast.makeText(context, resId, duration);
            ToastUtil.currentToast.show();
        }
    }
}
