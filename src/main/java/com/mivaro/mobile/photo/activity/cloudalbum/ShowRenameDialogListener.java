/*
 * Click handler that closes CloudAlbumActivity's manageDialog and opens the rename dialog for the
 * album at selectedIndex in albumAdapter.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.view.View;

import com.mivaro.mobile.photo.model.AlbumInfo;

final class ShowRenameDialogListener implements android.view.View.OnClickListener {
    final CloudAlbumActivity activity;

    ShowRenameDialogListener(CloudAlbumActivity cloudalbumactivity) {
        activity = cloudalbumactivity;
    }

    public final void onClick(View view) {
        activity.manageDialog.dismiss();
        // selectedIndex is the position stored by the long-click listener before this dialog was
        // shown.
        AlbumInfo albuminfo = (AlbumInfo)activity.albumAdapter.getItem(activity.selectedIndex);
        // The album object is looked up first, so showRenameDialog gets the item itself rather
        // than its index.
        activity.showRenameDialog(albuminfo);
    }
}
