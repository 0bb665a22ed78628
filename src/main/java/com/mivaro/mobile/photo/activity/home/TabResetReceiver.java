/*
 * Receiver that MainActivity registers for its BACK action; each broadcast switches the home
 * screen to the first tab, whatever the intent carries.
 */
package com.mivaro.mobile.photo.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TabResetReceiver extends BroadcastReceiver {
    final MainActivity activity;

    TabResetReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.tabHost.setCurrentTab(0);
    }
}
