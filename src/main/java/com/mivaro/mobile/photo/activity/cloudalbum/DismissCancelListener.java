/*
 * Cancel button of the details delete dialog. It only dismisses deleteDialog, so the photo stays.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnClickListener {
    final PhotoDetailsActivity activity;

    DismissCancelListener(PhotoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.deleteDialog.dismiss();
    }
}
