package com.mivaro.mobile.photo.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * ToastUtil
 */
public final class ToastUtil {

    /** Handler for running Runnables in the main thread */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Currently displayed toast */
    static Toast currentToast = null;

    /** Synchronization lock for toast display */
    static Object toastLock = new Object();

    /**
     * Show a toast reading a text from a resource id, asynchronously
     * 
     * @param resId
     *            Resid of the text to show (e.g., R.string.hello_msg)
     */
    public static void showToastResAsync(final Context context,
            final int resId) {
        // Starts a thread that only posts back to the main looper. The duration is fixed at
        // Toast.LENGTH_SHORT.
        new Thread(new ResToastTask(context, resId)).start();
    }

    /**
     * Show a toast with specific text, asynchronously
     *
     */
    public static void showToastAsync(final Context context,
            final String text) {
        showToastAsync(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Show a toast, asynchronously
     *
     * @param duration
     *            Toast duration (Toast.LENGTH_SHORT or Toast.LENGTH_LONG)
     */
    public static void showToastAsync(final Context context,
            final String text, final int duration) {
        new Thread(new AsyncToastTask(context, text, duration)).start();
    }

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException. Unlike the
     * async variants, this does not cancel a toast already showing.
     */
    public static void showResToast(Context context, int resId) {
        ((Activity) context).runOnUiThread(new ResIdToastRunnable(context,
                resId));
    }

    /**
     * 使用文本显示Toast。
     *
     */
    public static void showToast(Context context, String string) {
        ((Activity) context)
                .runOnUiThread(new TextToastRunnable(context, string));
    }
}
