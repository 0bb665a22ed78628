/*
 * Click handler for the second cell of a photo row. It sends back the album id, photo id and the
 * thumbnail URL resized with 1 as thumbUrl and with 4 as largeUrl. It then sets result code 1 and
 * finishes the owning activity.
 */
package com.mivaro.mobile.photo.adapter;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.photo.model.PhotoInfo;
import com.mivaro.mobile.photo.utils.CommonUtils;

final class PhotoClickListenerTwo implements View.OnClickListener {
	final PhotoRowAdapter owner;

	/**
	 * Index into the adapter's flat item list, pos1 + 1 of its row.
	 */
	private final int position;

	PhotoClickListenerTwo(PhotoRowAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("albumId", this.owner.albumId);
		intent.putExtra("picId", ((PhotoInfo) this.owner.items.get(this.position)).getPhotoId());
		intent.putExtra("thumbUrl", CommonUtils.replaceImageSize(1,((PhotoInfo) this.owner.items.get(this.position)).getThumbnailUrl()));
		intent.putExtra("largeUrl", CommonUtils.replaceImageSize(4,((PhotoInfo) this.owner.items.get(this.position)).getThumbnailUrl()));
		this.owner.activity.setResult(1, intent);
		this.owner.activity.finish();
	}
}
