package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.DialogInterface;

import com.mivaro.mobile.photo.model.AlbumInfo;

final class MoveAlbumConfirmListener implements DialogInterface.OnClickListener {
    final PhotoListActivity activity;

    MoveAlbumConfirmListener(PhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // selectedAlbumIndex must be inside albumList or get throws. Without a pick it keeps whatever value
        // it held.
        String selectedAlbumId = ((AlbumInfo) this.activity.albumList.get(this.activity.selectedAlbumIndex)).getAlbumId();
        // The selected ids come back as one string and go to the task unchanged.
        String ids = this.activity.cloudAdapter.getSelectedPhotoIds();
        new MovePhotosTask(this.activity, ids, selectedAlbumId).execute(new Void[0]);
    }
}
