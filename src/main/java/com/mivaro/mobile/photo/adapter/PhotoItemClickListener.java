/*
 * Handles a click on the first photo cell of a PhotoListAdapter row. Without selection it opens
 * PhotoDetailsActivity on that photo; with selection it toggles the photo and its icon, and
 * refuses when the selection is full.
 */
package com.mivaro.mobile.photo.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.cloudalbum.PhotoDetailsActivity;
import com.mivaro.mobile.photo.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 
 * 功能：每行第一张图片的点击监听事件
 */
final class PhotoItemClickListener implements View.OnClickListener {
    final PhotoListAdapter adapter;
    private final int position;
    
    /**
     * position is the photo's index in adapter.items, not the row index.
     */
    PhotoItemClickListener(PhotoListAdapter adapter, int position) {
		this.adapter= adapter;
        this.position = position;
    }


	@Override
	public final void onClick(View view) {
		// The details screen gets the album id, this photo's index and the whole item list, whose
		// elements must be Parcelable; 1989 is the request code for its result.
		if (!adapter.selectionEnabled) {
		    Intent intent = new Intent(adapter.context, PhotoDetailsActivity.class);
		    intent.putExtra("albumId", adapter.albumId);
		    intent.putExtra("position", position);
		    intent.putParcelableArrayListExtra("photoList", (ArrayList)adapter.items);
			adapter.activity.startActivityForResult(intent, 1989);
		      return;
		    }
		
		// Reduces to: selection locked, this photo not yet selected, and the selection full.
		// Deselecting always passes this check.
		if (!(!adapter.selectionLocked || adapter.isSelected(position)) && PhotoListAdapter.isSelectionFull(adapter)){
			ToastUtil.showToast(adapter.context, "最多一次性下载十张");
		    return;
		}

		ImageView imgBtn = (ImageView)view.findViewById(R.id.select_icon1);
		// The icon is chosen from the state before toggleSelection runs, so it shows the state
		// after the toggle.
		if(adapter.isSelected(position)){
			imgBtn.setImageResource(R.drawable.ic_unslected);
		}else{
			imgBtn.setImageResource(R.drawable.ic_seleced);
		}
		adapter.toggleSelection(position);
	}
}
