/*
 * Dialog click handler that makes the album at activity.selectedIndex the upload target, setting
 * the activity's album id and the shown album name.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.DialogInterface;
import android.util.Log;

import com.mivaro.mobile.photo.model.AlbumInfo;

/**
 * Applies the album at the index recorded by UploadAlbumChoiceListener.
 */
final class AlbumSelectedListener implements DialogInterface.OnClickListener {
    final LocalPhotoActivity activity;

    AlbumSelectedListener(LocalPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The size check keeps an index left from before a reload shrank the list from reading
        // past its end; the dialog is dismissed either way.
        if (this.activity.albums.size() > this.activity.selectedIndex) {
            AlbumInfo album = (AlbumInfo) this.activity.albums.get(this.activity.selectedIndex);
            if (album != null) {
                this.activity.albumId = album.getAlbumId();
                this.activity.albumNameText.setText(album.getAlbumName());
                Log.e("debug", "mAlbumId::::::" + this.activity.albumId);
                Log.e("debug", "mAlbumName::::" + ((AlbumInfo) this.activity.albums.get(this.activity.selectedIndex)).getAlbumName());
            }
        }
    }
}
