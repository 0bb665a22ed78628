/*
 * Reloads the recommended-software list on every click by starting a new LoadSoftwareListTask.
 */
package com.mivaro.mobile.photo.activity.setting;

import android.view.View;

final class SoftRecommendClickListener implements View.OnClickListener{
  final SoftRecommendActivity activity;
  SoftRecommendClickListener(SoftRecommendActivity softrecommendactivity){
	   activity=softrecommendactivity;
  
  }
  @Override
  public final void onClick(View v){
	  new LoadSoftwareListTask(activity).execute();
		
  }

}
