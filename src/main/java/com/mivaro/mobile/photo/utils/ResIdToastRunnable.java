/*
 * Resolves the string resource only when run, then shows it as a short toast.
 * ToastUtil.showResToast posts it to the activity's UI thread, and it does not cancel earlier
 * toasts.
 */
package com.mivaro.mobile.photo.utils;

import android.content.Context;
import android.widget.Toast;

final class ResIdToastRunnable implements Runnable {
    private final int resId;
    private final Context context;

    ResIdToastRunnable(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    @Override
    public final void run() {
        String string = context.getResources().getString(resId);
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

}
