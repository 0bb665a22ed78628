/*
 * Opens a tapped local bucket. When isMainLocal is set, it starts LocalPhotoActivity with the
 * bucket. Otherwise it starts ChoosePhotosActivity for a result and forwards the albumId extra
 * this activity was started with.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.photo.model.PhotoCollection;

final class LocalBucketClickListener implements android.widget.AdapterView.OnItemClickListener {
    final LocalAlbumActivity activity;

    LocalBucketClickListener(LocalAlbumActivity localalbumactivity) {
        activity = localalbumactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // position indexes activity.albums directly, so albums must list the buckets in the same
        // order as the adapter shows them.
        PhotoCollection photocollection = (PhotoCollection)activity.albums.get(position);
        Intent intent = new Intent();
        if(activity.isMainLocal)
        {
            intent.setClass(activity.context, LocalPhotoActivity.class);
            intent.putExtra("bucket", photocollection);
            activity.startActivity(intent);
            return;
        } else
        {
            intent.setClass(activity.context, ChoosePhotosActivity.class);
            intent.putExtra("bucket", photocollection);
            // The albumId extra is copied through unchanged; if this activity received none, null
            // is forwarded.
            intent.putExtra("albumId", activity.getIntent().getStringExtra("albumId"));
            // Request code 1 is the value a result handler must match.
            activity.startActivityForResult(intent, 1);
            return;
        }
    }
}
