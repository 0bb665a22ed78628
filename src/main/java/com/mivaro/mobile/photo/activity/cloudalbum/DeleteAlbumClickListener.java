/*
 * Confirm handler of the delete dialog. It dismisses the dialog, takes the album at selectedIndex
 * from the adapter and starts DeleteAlbumTask with that album's id.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.DialogInterface;

import com.mivaro.mobile.photo.model.AlbumInfo;

final class DeleteAlbumClickListener implements DialogInterface.OnClickListener {
    final CloudAlbumActivity activity;

    DeleteAlbumClickListener(CloudAlbumActivity cloudalbumactivity) {
        activity = cloudalbumactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int which) {
        activity.deleteDialog.dismiss();
        // selectedIndex was set by the long press; DeleteAlbumTask reads it again when it removes
        // the item.
        AlbumInfo albuminfo = (AlbumInfo)activity.albumAdapter.getItem(activity.selectedIndex);
        (new DeleteAlbumTask(activity, albuminfo.getAlbumId())).execute(new Void[0]);
    }
}
