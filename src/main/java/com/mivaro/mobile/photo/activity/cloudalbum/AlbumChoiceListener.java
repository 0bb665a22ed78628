/*
 * Records which row the user picked in the album choice dialog by writing the clicked index into
 * the activity's selectedAlbumIndex.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.DialogInterface;

final class AlbumChoiceListener implements DialogInterface.OnClickListener {
    final PhotoListActivity activity;

    AlbumChoiceListener(PhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The index is stored as given and stays until the next pick overwrites it; nothing here
        // checks it against the album list.
        this.activity.selectedAlbumIndex = which;
    }
}
