/*
 * Adds a tapped gallery photo to the jigsaw selection until four photos are chosen, refreshing the
 * selected strip and its count tip each time.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.model.MediaImage;
import com.mivaro.mobile.photo.utils.ToastUtil;

final class ChooseJigSawPicItemListener implements AdapterView.OnItemClickListener{

	final ChooseJigSawPicActivity activity;
	
	ChooseJigSawPicItemListener(ChooseJigSawPicActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cap is four: with three chosen a tap makes four, and any later tap only shows the
		// limit toast. No duplicate check is made, so the same photo tapped twice is added twice.
		if(activity.choosedPhotoList.size() < 4)
		{
			MediaImage picture = activity.photoList.get(position);
			activity.choosedPhotoList.add(picture);
			activity.selectedPhotoAdapter.notifyDataSetChanged();
			activity.tipTxt.setText(String.format(activity.selectSumTip, activity.choosedPhotoList.size()));
		}
		else
		{
			ToastUtil.showToastResAsync(activity, R.string.choose_jigsaw_pic_num_max_tip);
		}
	}

}
