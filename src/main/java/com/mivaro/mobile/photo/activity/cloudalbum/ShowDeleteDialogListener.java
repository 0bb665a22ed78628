/*
 * Click handler that takes the user from CloudAlbumActivity's manageDialog to the delete
 * confirmation opened by showDeleteDialog.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.view.View;

final class ShowDeleteDialogListener implements android.view.View.OnClickListener {
    final CloudAlbumActivity activity;

    ShowDeleteDialogListener(CloudAlbumActivity cloudalbumactivity) {
        activity = cloudalbumactivity;
    }

    public final void onClick(View view) {
        // The dialog is closed first, then the delete confirmation opens.
        activity.manageDialog.dismiss();
        activity.showDeleteDialog();
    }
}
