/*
 * Closes the add-photo dialog and launches the system camera. The camera is told to write its
 * picture to a newly created file path, which the activity keeps in localPhotoPath so that the
 * result arriving under request code 1 can locate the file.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class CameraClickListener implements View.OnClickListener {
    final PhotoListActivity activity;

    CameraClickListener(PhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.addPhotoDialog.dismiss();
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The path is stored on the activity before the launch because the camera returns the
        // image in that file, not in the result intent.
        this.activity.localPhotoPath = PhotoListActivity.createCameraPhotoPath();
        cameraIntent.putExtra("output", Uri.fromFile(new File(this.activity.localPhotoPath)));
        this.activity.startActivityForResult(cameraIntent, 1);
    }
}
