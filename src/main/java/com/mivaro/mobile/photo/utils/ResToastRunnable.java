package com.mivaro.mobile.photo.utils;

import android.content.Context;
import android.widget.Toast;

final class ResToastRunnable implements Runnable {
    final ResToastTask parentTask;
    private final int resId;
    private final Context context;
    private final int duration;

    ResToastRunnable(ResToastTask parentTask2, Context context2, int resId2, int duration2) {
        parentTask = parentTask2;
        context = context2;
        resId = resId2;
        duration = duration2;
    }

    @Override
    public final void run() {
        // Shares toastLock and currentToast with DelayedToastRunnable, so resource-based and
        // text-based async toasts cancel each other.
        synchronized (ToastUtil.toastLock) {
            if (ToastUtil.currentToast != null) {
                ToastUtil.currentToast.cancel();
            }

            ToastUtil.currentToast = Toast.makeText(context, resId, duration);
            ToastUtil.currentToast.show();
        }
    }
}
