/*
 * Click handler that opens SettingActivity from LocalAlbumActivity's context field; the clicked
 * view is ignored, so any view may carry this listener.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.photo.activity.setting.SettingActivity;

final class OpenSettingClickListener implements android.view.View.OnClickListener {
    final LocalAlbumActivity activity;

    OpenSettingClickListener(LocalAlbumActivity localalbumactivity) {
        activity = localalbumactivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(activity.context, SettingActivity.class);
        activity.startActivity(intent);
    }
}
