package com.mivaro.mobile.photo.utils;

import android.content.Context;
import android.widget.Toast;

final class ResToastTask implements Runnable {

    /** Toast parameters */
    private final int resId;
    private final Context context;
    private final int duration;

    ResToastTask(Context context, int resId) {
        this.context = context;
        this.resId = resId;
        // Always Toast.LENGTH_SHORT; the constructor offers no way to change it.
        duration = Toast.LENGTH_SHORT;
    }

    @Override
    public final void run() {
        // Posts to the main looper, because a Toast must be created on a thread that has a Looper.
        ToastUtil.mainHandler.post(new ResToastRunnable(this, context, resId, duration));
    }
}
