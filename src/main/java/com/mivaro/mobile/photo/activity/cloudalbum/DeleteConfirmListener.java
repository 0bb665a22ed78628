/*
 * Confirm button of the single-photo delete dialog. It closes the dialog and starts a
 * DeleteCurrentPhotoTask for the photo id captured when the listener was built.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PhotoDetailsActivity activity;
    private final String photoId;

    DeleteConfirmListener(PhotoDetailsActivity activity, String photoId) {
        this.activity = activity;
        this.photoId = photoId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.deleteDialog.dismiss();
        // The id is fixed at construction and not re-read from the current gallery position, and
        // each click starts a new task.
        new DeleteCurrentPhotoTask(this.activity, photoId).execute(new Void[0]);
    }
}
