/*
 * Dialog button handler that only closes the activity's createDialog.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final CloudAlbumActivity activity;

    CancelDialogListener(CloudAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // It dismisses the activity's field rather than the dialog argument, so createDialog must
        // be the dialog this listener is attached to.
        this.activity.createDialog.dismiss();
    }
}
