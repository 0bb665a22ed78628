package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.DialogInterface;

final class DeletePhotosConfirmListener implements DialogInterface.OnClickListener {
    final PhotoListActivity activity;

    DeletePhotosConfirmListener(PhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The ids are read when the user confirms, before any refresh, so the task deletes exactly
        // what was selected then.
        this.activity.deleteDialog.dismiss();
        String ids = this.activity.cloudAdapter.getSelectedPhotoIds();
        new DeleteSelectedPhotosTask(this.activity, ids).execute(new Void[0]);
    }

}
