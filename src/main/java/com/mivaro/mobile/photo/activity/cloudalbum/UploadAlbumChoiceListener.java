/*
 * Single-choice handler for LocalPhotoActivity's album list: which is the tapped row, and it is
 * stored in selectedIndex and nothing else.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.DialogInterface;

final class UploadAlbumChoiceListener implements DialogInterface.OnClickListener {
    final LocalPhotoActivity activity;

    UploadAlbumChoiceListener(LocalPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only records the tapped row. AlbumSelectedListener reads this index later.
        this.activity.selectedIndex = which;
    }
}
