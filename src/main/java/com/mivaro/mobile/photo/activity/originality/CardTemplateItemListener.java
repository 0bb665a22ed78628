/*
 * Opens the card editor for a tapped template. The tapped index picks the template to start on,
 * and the template count lets the editor page only between templates that exist.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CardTemplateItemListener implements AdapterView.OnItemClickListener {

	final CardTemplateActivity activity;
	
	CardTemplateItemListener(CardTemplateActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
		Intent intent = new Intent(activity, MakeCardActivity.class);
		intent.putExtra("current_card", index);
		intent.putExtra("cardCount", activity.templates.size());
		activity.startActivity(intent);
	}

}
