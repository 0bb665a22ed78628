/*
 * Dialog button handler that only dismisses deleteDialog, so no DeleteAlbumTask starts and
 * selectedIndex is left unchanged.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final CloudAlbumActivity activity;

    DismissClickListener(CloudAlbumActivity cloudalbumactivity) {
        activity = cloudalbumactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int which) {
        activity.deleteDialog.dismiss();
    }
}
