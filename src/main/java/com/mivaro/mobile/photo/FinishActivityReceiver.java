/*
 * Broadcast receiver that finishes the BaseActivity it was built with whenever any broadcast
 * reaches it; the intent's contents are not read.
 */
package com.mivaro.mobile.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Activity 退出前的广播接收器
 */
final class FinishActivityReceiver extends BroadcastReceiver {
    /**
     * Set once in the constructor; BaseActivity passes itself.
     */
    final BaseActivity activity;

    FinishActivityReceiver(BaseActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        activity.finish();
    }
}
