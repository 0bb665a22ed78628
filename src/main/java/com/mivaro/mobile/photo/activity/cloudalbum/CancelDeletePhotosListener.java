/*
 * Dialog click handler that only dismisses the activity's deleteDialog. The dialog and which
 * arguments are ignored, so whichever button it is set on just closes the dialog.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.DialogInterface;

final class CancelDeletePhotosListener implements DialogInterface.OnClickListener {
    final PhotoListActivity activity;

    CancelDeletePhotosListener(PhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Closes the activity's deleteDialog. The selection and mode are left as they are.
        this.activity.deleteDialog.dismiss();
    }
}
