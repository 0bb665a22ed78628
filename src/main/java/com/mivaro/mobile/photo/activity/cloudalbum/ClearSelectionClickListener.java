package com.mivaro.mobile.photo.activity.cloudalbum;

import android.view.View;

final class ClearSelectionClickListener implements android.view.View.OnClickListener {
    final CloudAlbumActivity activity;

    ClearSelectionClickListener(CloudAlbumActivity cloudalbumactivity) {
        activity = cloudalbumactivity;
    }

    public final void onClick(View view) {
        // The dialog is closed first, then the delete confirmation opens.
        activity.manageDialog.dismiss();
        activity.showDeleteDialog();
    }
}
