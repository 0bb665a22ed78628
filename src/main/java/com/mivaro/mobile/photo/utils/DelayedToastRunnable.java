package com.mivaro.mobile.photo.utils;

import android.content.Context;
import android.widget.Toast;

final class DelayedToastRunnable implements Runnable
{
    final DelayedToastTask parentTask;
    private final String text;
    private final Context context;
    private final int duration;

    DelayedToastRunnable(final DelayedToastTask parentTask2, final Context context2,
            final String text2, final int duration2)
    {
        this.parentTask = parentTask2;
        this.context = context2;
        this.text = text2;
        this.duration = duration2;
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
            ToastUtil.currentToast = Toast.makeText(this.context, this.text, this.duration);
            ToastUtil.currentToast.show();
        }
    }
}
