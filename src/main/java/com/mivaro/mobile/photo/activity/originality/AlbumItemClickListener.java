/*
 * Opens the jigsaw picture chooser for a tapped album. The tapped position indexes the activity's
 * albumList, and that PhotoCollection is sent to ChooseJigSawPicActivity as the "bucket" extra.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.photo.model.PhotoCollection;

/**
 * 相册点击监听
 */
final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final LocalPhotoAlumActivity activity;

    AlbumItemClickListener(LocalPhotoAlumActivity localPhotoAlumActivity) {
        this.activity = localPhotoAlumActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position matches albumList because LoadAlbumsTask fills the adapter from that same
        // list.
        PhotoCollection photoCollection = (PhotoCollection) this.activity.albumList.get(position);
        Intent intent = new Intent();
        intent.setClass(this.activity, ChooseJigSawPicActivity.class);
        intent.putExtra("bucket", photoCollection);
        this.activity.startActivity(intent);
    }
}
