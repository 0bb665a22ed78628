/*
 * Click handler that reloads CloudAlbumActivity's album list through loadAlbums, whatever view was
 * clicked.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.view.View;

final class ReloadAlbumsClickListener implements android.view.View.OnClickListener {
    final CloudAlbumActivity activity;

    ReloadAlbumsClickListener(CloudAlbumActivity cloudalbumactivity) {
        activity = cloudalbumactivity;
    }

    public final void onClick(View view) {
        // Only calls loadAlbums; no album is created here.
        activity.loadAlbums();
    }
}
