/*
 * Handles a tap on one PhotoGridAdapter cell. Outside selection mode it opens
 * LocalPhotoDetailActivity over every non-null photo, passing the tapped position. In selection
 * mode it flips the cell's check icon and the adapter's selection for that position.
 */
package com.mivaro.mobile.photo.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.cloudalbum.LocalPhotoDetailActivity;
import com.mivaro.mobile.photo.model.MediaImage;
import com.mivaro.mobile.photo.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/** onClickListener for the items in PhotoGridAdapter */
final class ItemClickListener implements View.OnClickListener {
	final PhotoGridAdapter adapter;
	private final int position;

	ItemClickListener(PhotoGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(final View view) {

		if (!adapter.selectionMode) {
			Log.e("debug", "picPath:" + ((MediaImage) adapter.getItem(position)).getData());
			final Intent intent = new Intent(adapter.context,
					LocalPhotoDetailActivity.class);
			// Each local file path is carried as a PhotoInfo's large URL.
			ArrayList<PhotoInfo> photoInfos = new ArrayList();
			for (MediaImage picNode : (List<MediaImage>) adapter.items) {
				if (picNode != null) {
					PhotoInfo info = new PhotoInfo();
					info.setLargeUrl(picNode.getData());
					photoInfos.add(info);
				}
			}
			intent.putParcelableArrayListExtra("photoInfoList", photoInfos);
			intent.putExtra("selectedPos", position);
			adapter.context.startActivity(intent);
		
		}else {

		ImageView icon = (ImageView) view.findViewById(R.id.icon_select);
		// The icon is chosen from the state before toggleSelection runs, so a selected cell is
		// shown with the unselected icon and then leaves the selection.
		if (adapter.isSelected(position)) {
			icon.setImageResource(R.drawable.ic_unslected);
		} else {
			icon.setImageResource(R.drawable.ic_seleced);
		}

		adapter.toggleSelection(position);
	}
	}
}
