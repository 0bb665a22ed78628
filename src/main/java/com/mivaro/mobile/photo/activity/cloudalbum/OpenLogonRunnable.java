/*
 * Starts LogonActivity using LocalPhotoActivity's context field and does nothing else, so whoever
 * runs or posts it decides when logon opens.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.Intent;

import com.mivaro.mobile.photo.activity.user.LogonActivity;

final class OpenLogonRunnable implements Runnable {
    final LocalPhotoActivity activity;

    OpenLogonRunnable(LocalPhotoActivity localphotoactivity) {
        activity = localphotoactivity;
    }

    public final void run() {
        Intent intent = new Intent(activity.context, LogonActivity.class);
        activity.startActivity(intent);
    }
}
