package com.mivaro.mobile.photo.activity.cloudalbum;

import android.view.View;

final class AddAlbumClickListener implements android.view.View.OnClickListener {
    final CloudAlbumActivity activity;

    AddAlbumClickListener(CloudAlbumActivity cloudalbumactivity) {
        activity = cloudalbumactivity;
    }

    public final void onClick(View view) {
        // Only calls loadAlbums; no album is created here.
        activity.loadAlbums();
    }
}
