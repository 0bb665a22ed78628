/*
 * Dialog button handler that only dismisses the activity's renameDialog; it ignores the dialog and
 * button passed in, so no rename task starts.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.DialogInterface;

/**
 * Closes renameDialog, the same dialog the rename listener dismisses.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    final CloudAlbumActivity activity;

    CancelClickListener(CloudAlbumActivity cloudalbumactivity) {
        activity = cloudalbumactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int which) {
        activity.renameDialog.dismiss();
    }
}
