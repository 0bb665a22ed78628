/*
 * Main-thread half of an async toast: under ToastUtil.toastLock it replaces the shared
 * ToastUtil.currentToast with a new toast. AsyncToastTask posts it to the main handler.
 */
package com.mivaro.mobile.photo.utils;

import android.content.Context;
import android.widget.Toast;

final class AsyncToastRunnable implements Runnable
{
    final AsyncToastTask parentTask;
    private final String text;
    private final Context context;
    private final int duration;

    AsyncToastRunnable(final AsyncToastTask parentTask, final Context context,
            final String text, final int duration)
    {
        this.parentTask = parentTask;
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public final void run()
    {
        // toastLock guards currentToast, so only one async toast is visible at a time. The
        // previous one is cancelled before the new one replaces it.
        synchronized (ToastUtil.toastLock)
        {
            if (ToastUtil.currentToast != null)
            {
                ToastUtil.currentToast.cancel();
            }
            // The toast is created here, on the main thread, because a Toast needs a thread with a
            // looper.
            ToastUtil.currentToast = Toast.makeText(this.context, this.text, this.duration);
            ToastUtil.currentToast.show();
        }
    }
}
