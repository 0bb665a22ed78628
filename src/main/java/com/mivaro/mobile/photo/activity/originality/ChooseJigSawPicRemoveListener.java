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
				// position is an index into selectedPics, so remove(int) drops that entry rather
				// than matching an object.
				activity.selectedPics.remove(position);
				activity.chosenPicAdapter.notifyDataSetChanged();
				activity.tipText.setText(String.format(activity.selectNumTip, activity.selectedPics.size()));
	}

}
