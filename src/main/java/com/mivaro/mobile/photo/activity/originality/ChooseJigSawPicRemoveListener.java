package com.mivaro.mobile.photo.activity.originality;

import android.view.View;
import android.widget.AdapterView;

final class ChooseJigSawPicRemoveListener implements AdapterView.OnItemClickListener {

	final ChooseJigSawPicActivity activity;
	
	ChooseJigSawPicRemoveListener(ChooseJigSawPicActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
				// position is an index into choosedPhotoList, so remove(int) drops that entry rather
				// than matching an object.
				activity.choosedPhotoList.remove(position);
				activity.selectedPhotoAdapter.notifyDataSetChanged();
				activity.tipTxt.setText(String.format(activity.selectSumTip, activity.choosedPhotoList.size()));
	}

}
