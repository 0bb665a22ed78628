/*
 * Acts like PhotoRowClickListener; CloudPhotoAdapter sets it on the third cell of each row,
 * passing that cell's PhotoInfo to the select callback.
 */
package com.mivaro.mobile.photo.adapter;

import android.view.View;

import com.mivaro.mobile.photo.model.PhotoInfo;

final class PhotoRowClickListener2 implements View.OnClickListener {
    final CloudPhotoAdapter adapter;
    private final int position;
    
    PhotoRowClickListener2(CloudPhotoAdapter adapter, int position) {
    	this.adapter= adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Reads items at click time, so the index must still be in range then.
        this.adapter.photoSelectCallback.onPhotoSelected((PhotoInfo)this.adapter.items.get(position));
    }
}
