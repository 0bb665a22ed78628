/*
 * Removes a tapped photo from the chosen-photo list, redraws that list and rewrites the tip text
 * with the remaining count through tipFormat.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.view.View;
import android.widget.AdapterView;

final class ChooseCloudPhotoItemListener implements AdapterView.OnItemClickListener{

	final ChooseCloudPhotoActivity activity;
	
	ChooseCloudPhotoItemListener(ChooseCloudPhotoActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
				activity.chosenAdapter.removeItem(position);
				activity.chosenAdapter.notifyDataSetChanged();
				activity.tipText.setText(String.format(activity.tipFormat, activity.chosenAdapter.getCount()));
	}

}
