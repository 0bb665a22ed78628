/*
 * Opens a screen for the album row the user tapped, choosing it by two flags on the activity.
 * Single-photo mode opens a cloud photo picker and waits for a result. Jigsaw mode opens a photo
 * chooser without waiting for a result. Otherwise the album's photo list opens for a result, with
 * the album name and the activity's full album list attached. Every route passes the tapped
 * album's id under "albumId".
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.photo.activity.originality.ChooseCloudPhotoActivity;
import com.mivaro.mobile.photo.model.AlbumInfo;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final CloudAlbumActivity activity;

    AlbumItemClickListener(CloudAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The adapter item at the tapped position is cast to AlbumInfo, so an item of any other
        // type throws here.
        AlbumInfo album = (AlbumInfo) activity.albumAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("albumId", album.getAlbumId());

        // singlePhotoMode is tested first, so it wins when both flags are set.
        if (activity.singlePhotoMode) {
            intent.setClass(activity, GetCloudPhotoActivity.class);
            // Request code 4 is how the activity's result handler tells this launch apart from the
            // photo list launch below.
            activity.startActivityForResult(intent, 4);
        } else if (activity.jigsawMode) {
            intent.setClass(activity, ChooseCloudPhotoActivity.class);
            // This writes the same albumId under the same key again, so the extra is unchanged.
            intent.putExtra("albumId", ((AlbumInfo) activity.albumAdapter.getItem(position)).getAlbumId());
            activity.startActivity(intent);
        } else {
            intent.putExtra("albumName", ((AlbumInfo) activity.albumAdapter.getItem(position)).getAlbumName());
            intent.putParcelableArrayListExtra("albumList", activity.albums);
            intent.setClass(activity, PhotoListActivity.class);
            // Request code 3 marks results coming back from the photo list screen.
            activity.startActivityForResult(intent, 3);
        }
    }
}
