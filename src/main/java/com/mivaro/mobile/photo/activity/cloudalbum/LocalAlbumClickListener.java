/*
 * Closes the add-photo dialog and opens the local album screen, passing the current album's id
 * under "albumId".
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.Intent;
import android.view.View;

final class LocalAlbumClickListener implements View.OnClickListener {
    final PhotoListActivity activity;

    LocalAlbumClickListener(PhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.addPhotoDialog.dismiss();
        Intent intent = new Intent(this.activity, LocalAlbumActivity.class);
        // The id is read from the activity at click time.
        intent.putExtra("albumId", this.activity.albumId);
        this.activity.startActivity(intent);
    }
}
