/*
 * Returns the tapped jigsaw frame to the screen that opened the frame chooser, then closes the
 * chooser.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ChooseJigSawFrameItemListener implements AdapterView.OnItemClickListener {

	final ChooseJigSawFrameActivity activity;
	
	ChooseJigSawFrameItemListener(ChooseJigSawFrameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent();
		// The frame is an asset path built from the tapped position, so position 2 gives
		// "jigsaw/2.png".
		intent.putExtra("frame", "jigsaw/" + position + ".png");
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
