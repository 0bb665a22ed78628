/*
 * Shows the add-photo dialog. The first click builds it through createAddPhotoDialog, and later
 * clicks reuse it.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.view.View;

final class ShowDialogListener implements View.OnClickListener {
    final PhotoListActivity activity;

    ShowDialogListener(PhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // show() below relies on createAddPhotoDialog having assigned addPhotoDialog.
        if (this.activity.addPhotoDialog == null) {
            PhotoListActivity.createAddPhotoDialog(this.activity);
        }
        this.activity.addPhotoDialog.show();
    }
}
